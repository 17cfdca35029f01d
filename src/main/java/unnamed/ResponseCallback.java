package unnamed;

/**
 * Told how a queued network request ended; the first argument names the request.
 */
public interface ResponseCallback {
    void onSuccess(String request, byte[] data);

    void onFailure(String request, int errorCode);

    void onCancel(String request);
}
