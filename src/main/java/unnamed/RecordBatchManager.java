/*
 * Groups records into one batch per tag, each created on first use with the shared byte limit, and
 * flushes all batches on demand.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stores tagged records in batches grouped by their tag.
 */
public class RecordBatchManager {
  // Batch size limit.
  public long maxBatchSize;
  // Record batches by tag.
  public HashMap<String, RecordBatch> batchesByKey;

  public RecordBatchManager(long maxRecordBatchSizeInBytes) {
    Preconditions.checkArgument(
        maxRecordBatchSizeInBytes > 0, "maxRecordBatchSizeInBytes should be greater than 0.");

    this.maxBatchSize = maxRecordBatchSizeInBytes;
    this.batchesByKey = new HashMap<String, RecordBatch>();
  }

  public void add(Record record) {
    // Records without a tag are dropped without notice.
    if (!record.hasTag()) {
      return;
    }
    RecordBatch batch;
    // The first record of a tag creates its batch; later records with that tag reuse it.
    if (!batchesByKey.containsKey(record.getTag())) {
      batch = new RecordBatch(maxBatchSize);
      batchesByKey.put(record.getTag(), batch);
    } else {
      batch = batchesByKey.get(record.getTag());
    }
    batch.add(record);
  }

  public void flushAll() {
    for (Map.Entry<String, RecordBatch> batch : batchesByKey.entrySet()) {
      batch.getValue().flush();
    }
  }

  public HashMap<String, RecordBatch> getBatches() {
    // Returns the live map, so changes by callers affect this manager.
    return batchesByKey;
  }
}
