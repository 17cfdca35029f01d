package unnamed;

import android.icu.text.DateFormat;
import android.icu.util.TimeZone;

import java.util.Calendar;
import java.util.Locale;

/**
 * Calendars and date formats of the date picker. Picker dates are UTC midnights, so every
 * calendar and format here works in UTC.
 */
public class CalendarUtils {

    public static final String UTC = "UTC";

    /** A new UTC calendar, set to now. */
    public static Calendar newCalendar() {
        return Calendar.getInstance(java.util.TimeZone.getTimeZone(UTC));
    }

    /** Today's date at UTC midnight. */
    public static Calendar getTodayCalendar() {
        Calendar today = newCalendar();
        Calendar local = Calendar.getInstance();
        today.clear();
        today.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return today;
    }

    /** Medium date, e.g. "Jan 5, 2024". */
    public static DateFormat getDateFormat(Locale locale) {
        return inUtc(DateFormat.getInstanceForSkeleton(DateFormat.ABBR_MONTH_DAY + "y", locale));
    }

    /** Month and year, e.g. "January 2024". */
    public static DateFormat getYearMonthFormat(Locale locale) {
        return inUtc(DateFormat.getInstanceForSkeleton(DateFormat.YEAR_MONTH, locale));
    }

    /** Month and day, e.g. "Jan 5". */
    public static DateFormat getMonthDayFormat(Locale locale) {
        return inUtc(DateFormat.getInstanceForSkeleton(DateFormat.ABBR_MONTH_DAY, locale));
    }

    public static DateFormat inUtc(DateFormat format) {
        format.setTimeZone(TimeZone.getTimeZone(UTC));
        return format;
    }
}
