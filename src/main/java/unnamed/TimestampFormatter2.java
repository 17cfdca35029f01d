/*
 * Formats epoch-millisecond timestamps in parentheses as day-month-year and 24-hour time with
 * milliseconds and zone name. The zone is GMT or the device's default zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimestampFormatter2 {

  public static String formatWithZone(long timestamp, TimeZone tz) {
    // A new formatter per call means no formatter state is shared between callers.
    SimpleDateFormat sdf = new SimpleDateFormat("(dd-MM-yyyy HH:mm:ss.SSS z)");
    sdf.setTimeZone(tz);
    return sdf.format(new Date(timestamp));
  }

  public static String formatGmt(long timestamp) {
    return formatWithZone(timestamp, TimeZone.getTimeZone("GMT"));
  }

  public static String formatLocal(long timestamp) {
    return formatWithZone(timestamp, TimeZone.getDefault());
  }
}
