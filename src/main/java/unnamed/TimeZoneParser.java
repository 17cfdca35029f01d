/*
 * Turns a string such as "Z", "UTC", "+05:30" or "GMT-5" into a TimeZone, returning null when the
 * string does not fit the offset pattern. Any zero offset, whatever its sign, returns the shared
 * UTC instance.
 */
package unnamed;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimeZoneParser {
    public static final TimeZone UTC = new OffsetTimeZone(false, 0, 0);
    /**
     * Every part is optional, so an empty string or a bare "GMT" also matches and yields UTC.
     * parse applies no range check to hours or minutes.
     */
    public static final Pattern OFFSET_PATTERN = Pattern.compile("^(?:(?i)GMT)?([+-])?(\\d\\d?)?(:?(\\d\\d?))?$");

    public static TimeZone parse(String tz) {
        if ("Z".equals(tz) || "UTC".equals(tz)) {
            return UTC;
        }
        Matcher matcher = OFFSET_PATTERN.matcher(tz);
        if (!matcher.matches()) {
            return null;
        }
        String hourOffset = matcher.group(2);
        String minOffset = matcher.group(4);

        int hour = parseOffsetValue(hourOffset);
        int min = parseOffsetValue(minOffset);

        if (hour == 0 && min == 0) {
            return UTC;
        }

        // For example, "+0530" gives sign '+', hour "05" and minutes "30", which produce
        // OffsetTimeZone(false, 5, 30).
        return new OffsetTimeZone(isNegative(matcher.group(1)), hour, min);
    }

    public static boolean isNegative(String sign) {
        return sign != null && sign.charAt(0) == '-';
    }

    public static int parseOffsetValue(String val) {
        return val != null ? Integer.parseInt(val) : 0;
    }

}
