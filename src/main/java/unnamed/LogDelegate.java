/*
 * Declares logging hooks that take a level, a marker and a message with one, two, three or five
 * arguments, or with a throwable; each returns a boolean. logEvent passes a prebuilt LogEvent.
 */
package unnamed;

public interface LogDelegate {

    boolean logMessage(Level level, Marker marker, String str, Object obj);

    boolean logWithThreeArgs(Level level, Marker marker, String str, Object obj, Object obj2, Object obj3);

    boolean logThrowable(Level level, Marker marker, Object obj, Throwable th);

    boolean logWithFiveArgs(Level level, Marker marker, String str, Object obj, Object obj2, Object obj3, Object obj4, Object obj5);

    boolean logMessageWithThrowable(Level level, Marker marker, String str, Throwable th);

    boolean logWithTwoArgs(Level level, Marker marker, String str, Object obj, Object obj2);

    void logEvent(String str, Level level, Marker marker, LogEvent logEvent, Throwable th);
}
