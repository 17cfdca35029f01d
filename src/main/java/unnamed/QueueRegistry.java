package unnamed;

import java.util.HashMap;
import java.util.Queue;

public interface QueueRegistry {

    /**
     * Returns queues of Record entries grouped by CacheValue key.
     */
    public HashMap<CacheValue, Queue<Record>> getQueues(CacheValue uri);

    public boolean hasQueue(CacheValue uri);

}
