package unnamed;

/**
 * Takes byte payloads and batches them.
 */

public interface AsyncBatcher {

    /**
     * Returned by offer to tell the caller what happened to the payload.
     */
    enum OfferResult {
        FLUSHED,
        QUEUED,
        SATURATED,
    }

    /**
     * offer a payload that is batched
     * @param metrics the payload to batch
     */
    OfferResult offer(final byte[] metrics);

    void schedule(Runnable runnable);
}
