/*
 * Builds display strings for dates and years, choosing formats and localized description templates
 * based on the current year and the default locale. getDateDescription formats the date through
 * formatDateAuto, which uses a month-day form for dates in the current year and a full date
 * otherwise. It then wraps the result in string-resource templates. The locale-specific formatters
 * all delegate to CalendarUtils format objects.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateStrings {
    public static String getDateDescription(Context context, long timeInMillis, boolean isToday, boolean isStartDate, boolean isEndDate) {
        String date = formatDateAuto(timeInMillis);

        // The today template wraps the date first, so a start or end template below wraps the
        // already wrapped text.
        if (isToday) {
            date = String.format(context.getString(StringRes.mtrl_picker_today_description), date);
        }

        // Start takes precedence over end: with both flags true only the start template is
        // applied, and with neither the plain, possibly today-wrapped, date is returned.
        if (isStartDate) {
            return String.format(context.getString(StringRes.mtrl_picker_start_date_description), date);
        } else {
            return isEndDate ? String.format(context.getString(StringRes.mtrl_picker_end_date_description), date) : date;
        }
    }

    // Picks the format depending on whether the date is in the current year
    public static String formatDateAuto(long timeInMillis) {
        return isInCurrentYear(timeInMillis) ? formatMonthDay(timeInMillis) : formatDateDefault(timeInMillis);
    }

    public static String getYearDescription(Context context, int year) {
        // The current-year template is chosen only when year equals the year of CalendarUtils'
        // today calendar; both templates receive the year as their argument.
        return CalendarUtils.getTodayCalendar().get(Calendar.YEAR) == year ? String.format(context.getString(StringRes.mtrl_picker_navigate_to_current_year_description), year) : String.format(context.getString(StringRes.mtrl_picker_navigate_to_year_description), year);
    }

    public static boolean isInCurrentYear(long timeInMillis) {
        Calendar currentCalendar = CalendarUtils.getTodayCalendar();
        Calendar timeCalendar = CalendarUtils.newCalendar();
        timeCalendar.setTimeInMillis(timeInMillis);
        // Only the YEAR fields are compared, so any day in the same year counts, including days
        // already past.
        return currentCalendar.get(Calendar.YEAR) == timeCalendar.get(Calendar.YEAR);
    }

    // formats date for default locale
    public static String formatDateDefault(long timeInMillis) {
        return formatDateForLocale(timeInMillis, Locale.getDefault());
    }

    // formats date for provided locale
    public static String formatDateForLocale(long timeInMillis, Locale locale) {
        return CalendarUtils.getDateFormat(locale).format(new Date(timeInMillis));
    }

    public static String formatYearMonth(long timeInMillis) {
        // Uses the default locale, like formatDateDefault and formatMonthDay.
        return CalendarUtils.getYearMonthFormat(Locale.getDefault()).format(new Date(timeInMillis));
    }

    // formats date for default locale
    public static String formatMonthDay(long timeInMillis) {
        return formatMonthDayForLocale(timeInMillis, Locale.getDefault());
    }

    public static String formatMonthDayForLocale(long timeInMillis, Locale locale) {
        return CalendarUtils.getMonthDayFormat(locale).format(new Date(timeInMillis));
    }
}
