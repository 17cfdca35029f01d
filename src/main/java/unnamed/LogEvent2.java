/*
 * Serializable record of one log entry: source location, level, context data, optional throwable
 * and message, stamped with the time it was created.
 */
package unnamed;

import java.io.Serializable;

public class LogEvent2 implements Serializable
{
    private static final long serialVersionUID = -4341916115118014017L;
    final public StackTraceElement source;
    final public LogLevel level;
    final public LogEvent contextData;
    final public Throwable thrown;
    final public long timestamp;
    /**
     * The only non-final field, so the message can be changed after creation.
     */
    public String message;

    public LogEvent2(StackTraceElement source, LogLevel level, LogEvent contextData, Throwable thrown, String message)
    {
        // The timestamp is taken at construction, in epoch milliseconds, rather than passed in.
        this.timestamp = System.currentTimeMillis();
        this.source = source;
        this.level = level;
        this.contextData = contextData;
        this.thrown = thrown;
        this.message = message;
    }

    public LogLevel getLevel(){ return level;  }
}
