package unnamed;

/**
 * One telemetry record as it is serialized into a data package.
 */
public final class Record2 {
}
