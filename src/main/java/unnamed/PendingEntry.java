package unnamed;

/**
 * A line queued for the policy and payload log files before their writers run.
 */
public class PendingEntry {
    public final TimestampedMessage message;

    public PendingEntry(TimestampedMessage message) {
        this.message = message;
    }
}
