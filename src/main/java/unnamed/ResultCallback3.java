package unnamed;

/**
 * Callback that receives a single result.
 */
public abstract class ResultCallback3<S> {
    /**
     * Called with the result.
     *
     * @param response The result.
     */
    public abstract void onResult(S response);
}
