/*
 * Holds two shared executors, created once at class load for reuse across the process.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
    public static final Executor defaultExecutor = new IoExecutor();
    public static final Executor immediateExecutor = new CpuExecutor();
}
