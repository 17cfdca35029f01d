/*
 * Error record that adds a numeric code, a subcode and a timestamp to the base type and message,
 * all fixed at construction.
 */
package unnamed;

public final class TimedError extends BaseError {
    public final int code;
    public final int subcode;
    public final long timestamp;

    public TimedError(int type, String message, int code, int subcode, long timestamp) {
        super(type, message);
        this.code = code;
        this.subcode = subcode;
        this.timestamp = timestamp;
    }
}
