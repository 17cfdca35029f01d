/*
 * Supplies a new single-thread ExecutorService on each get call, built with the shared
 * ExecutorThreadFactory instance and null-checked before it is returned.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SingleThreadExecutorSupplier implements Provider {
    @Override
    public final Object get() {
        ExecutorService service = Executors.newSingleThreadExecutor(ExecutorThreadFactory.INSTANCE);
        Checks.checkNotNull(service);
        return service;
    }
}
