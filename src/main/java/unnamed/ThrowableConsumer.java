/*
 * Transformer2 from Throwable to Unit that also requires subclasses to implement onError.
 */
package unnamed;

import kotlin.Unit;

public abstract class ThrowableConsumer implements Transformer2<Throwable, Unit> {
    public abstract void onError(Throwable t);
}
