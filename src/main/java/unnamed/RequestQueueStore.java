package unnamed;

import java.util.HashMap;
import java.util.Queue;

/**
 * Storage for {@link Record} queues keyed by {@link CacheValue}.
 */
public interface RequestQueueStore {

  /**
   * Returns the {@link Record} queues mapped against their corresponding {@link CacheValue}s.
   *
   * @return the access record queues mapped against their corresponding cache values.
   */
  HashMap<CacheValue, Queue<Record>> getQueues(CacheValue cacheValue);

  /**
   * Restores the {@link Record} queues corresponding to the provided {@link CacheValue}s.
   *
   * @param queues is the queue mapped against corresponding {@link CacheValue}.
   */
  void restoreQueues(HashMap<CacheValue, Queue<Record>> queues);

  /**
   * Adds a {@link Record} to the queue mapped against {@link CacheValue}.
   *
   * @param record is an access record.
   */
  void enqueue(Record record);

  /**
   * Checks if the store contains the supplied {@link CacheValue}.
   *
   * @param cacheValue the cache value to check.
   */
  boolean containsKey(CacheValue cacheValue);

}
