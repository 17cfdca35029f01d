/*
 * Shared executors, one for I/O work and one for CPU work.
 */
package unnamed;

import java.util.concurrent.Executor;

final public class ThreadPools {
    public static final Executor ioExecutor = new IoExecutor();
    public static final Executor cpuExecutor = new CpuExecutor();
}
