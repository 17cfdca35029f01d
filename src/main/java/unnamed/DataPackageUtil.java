/*
 * Serializes and parses data packages through DataPackageCodec and sizes record batches against a
 * 3 MiB package limit. getMaxRecordBatchSize serializes an empty package built by
 * createDataPackage to learn the fixed overhead. fitsWithin compares a job's serialized size
 * against that budget, and caches the size on the job after the first measurement.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public final class DataPackageUtil {
  public static final String TAG = "[ACT]:" + DataPackageUtil.class.getSimpleName().toUpperCase();

  /**
   * Any instantiation throws, so the class is used only through its static methods.
   */
  public DataPackageUtil() {
    throw new AssertionError();
  }

  public static Record2 parseDataPackage(byte[] data) throws EOFException {
    Record2 dataPackage = new Record2();
    DataPackageCodec.deserialize(dataPackage, data);
    return dataPackage;
  }

  public static byte[] serializeDataPackage(Record2 dataPackage) {
    ByteSink byteArrayDataOutput = new ByteSink();
    DataPackageCodec.serialize(dataPackage, byteArrayDataOutput);
    return byteArrayDataOutput.toByteArray();
  }

  public static long getMaxRecordBatchSize(String appId) {
    long emptyDataPackageSize = 0;
    ArrayList<Record2> emptyValueChunkList = new ArrayList<>();

    CacheKey2 emptyDataPackage = createDataPackage(emptyValueChunkList, appId);
    ByteSink byteArrayDataOutput = new ByteSink();
    try {
      // Lets the IOException handler below compile.
      if (false) {
        throw (IOException) null;
      }
      DataPackageCodec.serialize(emptyDataPackage, byteArrayDataOutput);
      emptyDataPackageSize = byteArrayDataOutput.getPosition();
    } catch (IOException e) {
      Logger4.error(TAG, "Caught IOException while serializing empty DataPackage. "
          + "Rely on safety margin to calculate maximal record batch size in bytes.", e);
    }

    // 3 MiB minus size of empty data package minus safety margin of 5 KiB.
    long safetyMargin = 5 * 1024;
    // Example: if the empty package serializes to 200 bytes, 3145728 - 200 - 5120 = 3140408. If
    // serialization threw, the size stays 0 and the result is 3140608.
    long maxRecordJobSize = 3 * 1024 * 1024 - emptyDataPackageSize - safetyMargin;
    return maxRecordJobSize;
  }

  public static String getPrefix(String id) {
    // Takes the text before the first '-'. "ab-12" gives "ab", while "-12" (dash at index 0) and
    // "ab12" (no dash) both give the empty string.
    int commaPosition = id.indexOf("-");
    String prefix = "";
    if (commaPosition > 0) {
      prefix = id.substring(0, commaPosition);
    }

    return prefix;
  }

  /**
   * Each call stamps version 1, the current time and a fresh random UUID, so two packages built
   * from the same records still differ in id and timestamp.
   */
  public static CacheKey2 createDataPackage(ArrayList<Record2> chunkList, String appId) {
    CacheKey2 dataPackage = new CacheKey2();
    dataPackage.setVersion(1);
    dataPackage.setTimestamp(System.currentTimeMillis());
    dataPackage.setId(UUID.randomUUID().toString());
    dataPackage.setRecords(chunkList);
    dataPackage.setSource(appId);
    return dataPackage;
  }

  public static boolean fitsWithin(AccessRecord job, long maxRecordBatchSize) {
    int serializedJobSize;
    // A negative value in the attempts field marks an unmeasured job; once measured, the field
    // holds the byte size. The limit is inclusive.
    if (job.getAttempts() < 0) {
      // Size not cached yet: serialize the record to measure it.
      ByteSink byteArrayDataOutput = new ByteSink();
      DataPackageCodec.serialize(job.getRecord(), byteArrayDataOutput);
      serializedJobSize = byteArrayDataOutput.getPosition();
      job.setAttempts(serializedJobSize);
    } else {
      serializedJobSize = job.getAttempts();
    }
    return serializedJobSize <= maxRecordBatchSize;
  }
}
