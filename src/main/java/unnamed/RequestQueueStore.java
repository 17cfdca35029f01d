package unnamed;

import java.util.HashMap;
import java.util.Queue;

/**
 * Storage for {@link AccessRecord} queues keyed by {@link CacheValue}.
 */
public interface RequestQueueStore {

  /**
   * Returns the {@link AccessRecord} queues mapped against their corresponding {@link CacheValue}s.
   *
   * @return the access record queues mapped against their corresponding cache values.
   */
  HashMap<CacheValue, Queue<AccessRecord>> getQueues(CacheValue cacheValue);

  /**
   * Restores the {@link AccessRecord} queues corresponding to the provided {@link CacheValue}s.
   *
   * @param queues is the queue mapped against corresponding {@link CacheValue}.
   */
  void restoreQueues(HashMap<CacheValue, Queue<AccessRecord>> queues);

  /**
   * Adds an {@link AccessRecord} to the queue mapped against {@link CacheValue}.
   *
   * @param record is an access record.
   */
  void enqueue(AccessRecord record);

  /**
   * Checks if the store contains the supplied {@link CacheValue}.
   *
   * @param cacheValue the cache value to check.
   */
  boolean containsKey(CacheValue cacheValue);

}
