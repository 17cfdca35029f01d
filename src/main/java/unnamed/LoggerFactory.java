package unnamed;

/**
 * Makes the log event for a message and its parameters.
 */
public interface LoggerFactory {

    LogEvent event(String message, Object... params);

    LogEvent event(String message);

    LogEvent event(String message, Object param);

    LogEvent event(String message, Object param1, Object param2);

    LogEvent event(String message, Object param1, Object param2, Object param3);

    LogEvent event(String message, Object param1, Object param2, Object param3, Object param4, Object param5);
}
