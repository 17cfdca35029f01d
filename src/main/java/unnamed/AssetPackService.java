package unnamed;

import java.util.Map;

/**
 * The asset pack service as {@link AssetPackSyncManager} calls it.
 */
public interface AssetPackService {

    /**
     * Tells the service the packs kept (name to version); the task's result is the list of the
     * names the service still knows.
     */
    Task requestInfo(Map packs);
}
