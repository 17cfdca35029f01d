/*
 * Time zone helpers: a fixed GMT zone, and a lookup that hands TimeZoneResolver
 * TimeZone.getDefault as its supplier.
 */
package unnamed;

import java.util.TimeZone;

public class TimeZoneUtils {

    public static final TimeZone GMT_ZONE = TimeZone.getTimeZone("GMT");

    public static TimeZone getZoneOrDefault(TimeZone timeZone) {
        return TimeZoneResolver.resolve(timeZone, TimeZone::getDefault);
    }
}
