package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs each command at once on the calling thread, so a thread blocked waiting on a task is still
 * told of its completion.
 */
public final class CpuExecutor implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
