package unnamed;

import java.util.Locale;
import java.util.SimpleTimeZone;

/**
 * A time zone at a fixed offset from GMT, with no daylight saving; its id reads like
 * "GMT+05:30", or "GMT" for no offset.
 */
public class OffsetTimeZone extends SimpleTimeZone {

    public OffsetTimeZone(boolean negative, int hours, int minutes) {
        super((negative ? -1 : 1) * (hours * 60 + minutes) * 60 * 1000,
                hours == 0 && minutes == 0 ? "GMT"
                        : String.format(Locale.ROOT, "GMT%s%02d:%02d", negative ? "-" : "+", hours, minutes));
    }
}
