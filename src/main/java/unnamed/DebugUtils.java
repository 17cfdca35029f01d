package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The class {@code DebugUtils} provides utility methods for debugging and
 * logging.
 */
public class DebugUtils {

  /**
   * Calculates a string identifier for the specified instance.
   *
   * @param object
   *          the object to describe
   * @return a string representing an identity hash of the object
   */
  public static String describeObject(Object object) {
    // For example "String#12345". The identity hash ignores overridden hashCode. The object must
    // be non-null.
    return object.getClass().getSimpleName() + "#"
        + System.identityHashCode(object);
  }

  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
      "MM-dd-yyyy HH:mm:ss.SSS", Locale.US);
}
