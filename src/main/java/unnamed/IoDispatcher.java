package unnamed;

import java.util.concurrent.Executor;

public final class IoDispatcher extends ow implements Executor {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    /**
     * Parallelism comes from the system property kotlinx.coroutines.io.parallelism. The default is
     * built from 64 and fg1.a().
     */
    public static final cm dispatcher = jn1.e.n(fg1.f("kotlinx.coroutines.io.parallelism", l41.a(64, fg1.a()), 0, 0, 12, null));

    @Override
    public void close() {
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO".toString());
    }

    @Override
    public void execute(Runnable runnable) {
        h(ju.d, runnable);
    }

    @Override
    public void h(am context, Runnable block) {
        dispatcher.h(context, block);
    }

    @Override
    public String toString() {
        return "Dispatchers.IO";
    }
}
