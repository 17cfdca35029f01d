package unnamed;

import java.util.ArrayList;

/**
 * A data package: the telemetry records sent together, with the package's id, source and time.
 */
public final class CacheKey2 {
    public int version;
    public long timestamp;
    public String id;
    public ArrayList<Record2> records;
    public String source;
}
