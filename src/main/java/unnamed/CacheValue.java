package unnamed;

/**
 * Priority a telemetry record is queued and sent with.
 */
public enum CacheValue {
    UNSPECIFIED,
    NORMAL
}
