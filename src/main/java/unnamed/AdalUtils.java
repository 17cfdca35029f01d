/*
 * Holds a log tag and passes initialization straight through to AdalBootstrap.initialize.
 */
package unnamed;

public final class AdalUtils {
    public static final String LOG_TAG = (AdalUtils.class.getSimpleName() + " ADAL");

    public static void initialize(){ AdalBootstrap.initialize(); }
}
