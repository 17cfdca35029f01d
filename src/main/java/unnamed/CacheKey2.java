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

    public void setVersion(int version) {
        this.version = version;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRecords(ArrayList<Record2> records) {
        this.records = records;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
