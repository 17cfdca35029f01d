package unnamed;

/**
 * The asset-pack storage part handed to {@link AssetPackSyncManager}; nothing is called on it yet.
 */
public final class StorageManager {
}
