/*
 * Abstract Transformer2 from Throwable to Unit that adds an onError hook.
 */
package unnamed;

import kotlin.Unit;

public abstract class ErrorHandler implements Transformer2<Throwable, Unit> {
    public abstract void onError(Throwable error);
}
