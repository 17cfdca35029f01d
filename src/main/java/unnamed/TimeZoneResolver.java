package unnamed;

import java.util.TimeZone;
import java.util.function.Supplier;

/**
 * Picks a time zone, falling back to a supplied one.
 */
public class TimeZoneResolver {

    /**
     * Returns the zone when it is not null, else the supplier's zone; the supplier is asked only
     * then.
     */
    public static TimeZone resolve(final TimeZone timeZone, final Supplier<TimeZone> fallback) {
        return timeZone != null ? timeZone : fallback.get();
    }
}
