/*
 * Executor and coroutine dispatch target that sends every task to one shared, parallelism-limited
 * view of Dispatchers.IO. execute wraps a Runnable in dispatch with an empty context, so plain
 * Executor users land on the same pool as coroutine callers. INSTANCE is a shared singleton, and
 * closing it always fails because the pool underneath is Dispatchers.IO itself.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import java.util.concurrent.Executor;

public final class IoDispatcher extends ScopedResource implements Executor {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    /**
     * Parallelism comes from the system property kotlinx.coroutines.io.parallelism. The default is
     * the larger of 64 and the number of processors.
     */
    public static final CoroutineDispatcher dispatcher = Dispatchers.getIO().limitedParallelism(ConfigAccessor.getIntValueWithDefault("kotlinx.coroutines.io.parallelism", RangesKt.coerceAtLeast(64, ConfigAccessor.getConfigVersion()), 0, 0, 12, null));

    @Override
    public void close() {
        // Closing is refused outright, since the pool behind this object is shared rather than
        // owned.
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO".toString());
    }

    @Override
    public void execute(Runnable runnable) {
        dispatch(EmptyCoroutineContext.INSTANCE, runnable);
    }

    @Override
    public void dispatch(CoroutineContext context, Runnable block) {
        dispatcher.dispatch(context, block);
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }
}
