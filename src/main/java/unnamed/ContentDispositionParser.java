package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the file name of a Content-Disposition header value, e.g.
 * {@code attachment; filename="report.pdf"}.
 */
public class ContentDispositionParser {
    public static final Pattern FILENAME_PATTERN = Pattern.compile(
            "(?:inline|attachment)\\s*;\\s*filename\\s*=\\s*(\"?)([^\"]*?)\\1\\s*(?:;.*)?$",
            Pattern.CASE_INSENSITIVE);

    /**
     * Returns the file name, or null when the value names none.
     */
    public static String parseFileName(final String contentDisposition) {
        if (contentDisposition == null) {
            return null;
        }
        final Matcher matcher = FILENAME_PATTERN.matcher(contentDisposition);
        return matcher.find() ? matcher.group(2) : null;
    }
}
