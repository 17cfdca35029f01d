/*
 * A coroutine context element that loads a value of type S from a context and stores a value back
 * into one.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public interface ValueStore<S> extends CoroutineContext.Element {

    public abstract S load(CoroutineContext ctx);

    public abstract void store(CoroutineContext ctx, S value);
}
