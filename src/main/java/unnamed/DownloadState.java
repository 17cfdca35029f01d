package unnamed;

/**
 * The state of a download. Its ordinal is stored in the STATE column of the downloads table, so
 * the order of the constants must not change.
 */
public enum DownloadState {
    NOT_STARTED,
    WAITING,
    WAITING_FOR_NETWORK,
    ONGOING,
    USER_PAUSED,
    USER_CANCELLED,
    COMPLETE,
    FAILED
}
