/*
 * Logging facade whose methods all have empty bodies, so every call is a no-op that discards tag,
 * message and exception.
 */
package unnamed;

public class Logger4
{

    public static void verbose(String tag, String message) {}

    public static void debug(String tag, String message) {}

    public static void error(String tag, String message, Exception throwable) {}

    public static void info(String tag, String message) {}

    public static void warn(String tag, String message) {}

    public static void wtf(String tag, String message) {}

    public static void trace(String tag, String message) {}
}
