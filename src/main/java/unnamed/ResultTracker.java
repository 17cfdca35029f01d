package unnamed;

/**
 * Keeps the results of an API's calls; {@link ApiTask#sendResult} hands each result to it. Nothing
 * else is called on it yet.
 */
public final class ResultTracker {
}
