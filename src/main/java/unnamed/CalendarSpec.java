package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * A class with details of a Calendar object.
 */
public class CalendarSpec {
    /**
     * With both fields null, this yields a calendar at the current time in the default zone.
     */
    public static final CalendarSpec EMPTY = new CalendarSpec(null, null);
    public final Long millis;
    public final TimeZone timeZone;

    /**
     * CalendarSpec object constructor.
     *
     * @param millis   the time or null for the current time.
     * @param timeZone the user timeZone, null when using the user default.
     */
    public CalendarSpec(Long millis, TimeZone timeZone) {
        this.millis = millis;
        this.timeZone = timeZone;
    }

    /**
     * The parameter shadows the field. A null zone gives the default zone, and a null millis keeps
     * the current time set by getInstance.
     */
    public Calendar createCalendar(TimeZone timeZone) {
        Calendar calendar;
        if (timeZone == null) {
            calendar = Calendar.getInstance();
        } else {
            calendar = Calendar.getInstance(timeZone);
        }
        if (millis != null) {
            calendar.setTimeInMillis(millis);
        }
        return calendar;
    }

    public static CalendarSpec getEmpty() {
        return EMPTY;
    }

    public Calendar toCalendar() {
        return createCalendar(timeZone);
    }
}
