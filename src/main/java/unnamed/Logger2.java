package unnamed;

import java.util.Locale;

/**
 * Logger of the asset-pack and service-binding parts: each instance writes under its own tag
 * through {@link Logger}.
 */
public final class Logger2 {
    public final String tag;

    public Logger2(String tag) {
        this.tag = tag;
    }

    public void e(String message) {
        Logger.errorWithDetails(tag, message);
    }

    public void error(String message) {
        Logger.errorWithDetails(tag, message);
    }

    /** Logs the message formatted with the arguments (String.format). */
    public void debug(String format, Object... args) {
        Logger.debugWithDetails(tag, String.format(Locale.US, format, args));
    }

    public void logError(Throwable throwable, String message) {
        Logger.errorWithCauseAndDetails(tag, throwable, message);
    }
}
