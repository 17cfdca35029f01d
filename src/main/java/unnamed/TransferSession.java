/*
 * Tracks one named job, which gets a random UUID string as its id, a map of cache entries, a
 * running byte total and a separate counter.
 */
package unnamed;

import java.util.HashMap;
import java.util.UUID;

public class TransferSession {

    public HashMap<CacheKey2, CacheValue> entries = new HashMap<>();
    public final String id;

    public long totalBytes = 0;
    public int count = 0;

    public String name;

    public TransferSession(String jobName) {
        this.name = jobName;
        this.id = UUID.randomUUID().toString();
    }

    /**
     * A repeated key replaces its map entry but still adds len to totalBytes; count changes only
     * through increment.
     */
    public void track(CacheKey2 key, long len, CacheValue value) {
        entries.put(key, value);
        totalBytes += len;
    }

    public HashMap<CacheKey2, CacheValue> getEntries() {
        return entries;
    }

    public String getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public String getName() {
        return name;
    }

    public void increment() {
        count++;
    }
}
