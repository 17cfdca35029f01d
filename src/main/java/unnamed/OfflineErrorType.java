package unnamed;

/**
 * Offline error types, each with a fixed integer code.
 */
public enum OfflineErrorType
{

    BAD_TENANT(0),

    BAD_TENANT_OFFLINE(1),

    OFFLINE_FULL(2),

    OFFLINE_FAIL(3),

    SERIALIZATION_FAIL_OFFLINE(4),

    SERIALIZATION_FAIL_BATCHING(5),

    EVENT_CORRUPT(6);

    public final int code;

    OfflineErrorType(int code){
        this.code = code;
    }
}
