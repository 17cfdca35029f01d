package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Base of the compiled continuations; releaseIntercepted is called once the continuation is done.
 */
public abstract class BaseContinuation implements Continuation<Object> {

    public void releaseIntercepted() {
    }
}
