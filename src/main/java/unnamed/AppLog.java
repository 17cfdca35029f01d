package unnamed;

/**
 * Log calls of the permission workflow, written through Logger.
 */
public class AppLog {

    public static void log(String tag, String message) {
        Logger.infoWithDetails(tag, message);
    }

    public static void logError(String tag, Throwable throwable, String message) {
        Logger.errorWithCauseAndDetails(tag, throwable, message);
    }

    public static void logParts(String tag, String... parts) {
        Logger.infoWithDetails(tag, parts);
    }
}
