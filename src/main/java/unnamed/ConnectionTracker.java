package unnamed;

/**
 * Told of each tracked network connection.
 */
public interface ConnectionTracker {

    void onConnected(long startTime);

    void reportConnection(long connectionId);
}
