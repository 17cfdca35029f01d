package unnamed;

/**
 * A message and time stamp tuple. Used to store generic
 * message with a time stamp when the message occurred.
 *
 */
public class TimestampedMessage {
    /**
     * Epoch milliseconds when set by the one-argument constructor. The two-argument constructor
     * stores any value without checking it.
     */
    public long timestamp;
    public String message;

    /**
     * Creates a message with {@link System#currentTimeMillis()} as the
     * timestamp.
     *
     * @param message the message.
     */
    public TimestampedMessage(String message) {
        this(System.currentTimeMillis(), message);
    }

    /**
     * Creates a message with a specific timestamp
     *
     * @param timestamp the specified timestamp.
     * @param message the message.
     */
    public TimestampedMessage(long timestamp, String message) {
        this.timestamp = timestamp;
        this.message = message;
    }

    /**
     * Same as the one-argument constructor: the time is read at the moment of this call.
     */
    public static TimestampedMessage create(String message) {
        return new TimestampedMessage(message);
    }

    /**
     * @return the timestamp value.
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return the message text.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the message text.
     *
     * @param message update (set) the message text.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
