package unnamed;

import java.util.HashMap;
import java.util.Queue;

public interface QueueRegistry {

    /**
     * Returns queues of AccessRecord entries grouped by CacheValue key.
     */
    public HashMap<CacheValue, Queue<AccessRecord>> getQueues(CacheValue uri);

    public boolean hasQueue(CacheValue uri);

}
