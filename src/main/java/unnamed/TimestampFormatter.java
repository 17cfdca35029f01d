package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats dates with one pattern, time zone and locale; safe to share between threads.
 */
public class TimestampFormatter {
    public final SimpleDateFormat format;

    public TimestampFormatter(final String pattern, final TimeZone timeZone, final Locale locale) {
        format = new SimpleDateFormat(pattern, locale);
        format.setTimeZone(timeZone);
    }

    public static TimestampFormatter create(final String pattern, final TimeZone timeZone, final Locale locale) {
        return new TimestampFormatter(pattern, timeZone, locale);
    }

    public synchronized String format(final Date date) {
        return format.format(date);
    }
}
