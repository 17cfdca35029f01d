package unnamed;

import android.os.Process;

/**
 * Makes the background threads of the asset-pack work.
 */
public final class ExecutorThreadFactory extends TaskExecutors.NamedThreadFactory {
    public static final ExecutorThreadFactory INSTANCE = new ExecutorThreadFactory();

    public ExecutorThreadFactory() {
        super("AssetPackBackgroundExecutor", Process.THREAD_PRIORITY_BACKGROUND);
    }
}
