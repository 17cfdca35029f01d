package unnamed;

/**
 * The locations of the installed asset packs, handed to {@link AssetPackSyncManager}; nothing is
 * called on it yet.
 */
public final class PackLocations {
}
