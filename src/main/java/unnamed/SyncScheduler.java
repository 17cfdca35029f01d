package unnamed;

/**
 * Schedules the asset-pack work of the app; the parts that hold it call nothing on it yet.
 */
public final class SyncScheduler {
}
