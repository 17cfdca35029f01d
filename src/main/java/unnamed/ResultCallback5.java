package unnamed;

/**
 * Callback with request, reset and response hooks, all three abstract.
 */
public interface ResultCallback5 {
    public void handleRequest(vj widget);

    public void reset();

    public void handleResponse(wj container);
}
