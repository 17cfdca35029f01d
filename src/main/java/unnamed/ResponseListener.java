package unnamed;

/**
 * Callbacks for an operation that ends either with an error message or with completion.
 */
public interface ResponseListener {
    /**
     * Called when an error occurs.
     *
     * @param error the error
     */
    void onError(String error);

    /**
     * Called on completion.
     */
    void onComplete();
}
