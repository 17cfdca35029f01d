/*
 * Overrides Kotlin's PlatformImplementations so that addSuppressed calls Throwable.addSuppressed
 * directly when the SDK level is 19 or higher, and otherwise falls back to the base version. The
 * SDK level is read once through reflection, in VersionHolder's static initializer.
 */
package unnamed;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class ThrowableSuppressionHelper extends PlatformImplementations {
    @Override
    public void addSuppressed(Throwable firstException, Throwable secondException) {
        Intrinsics.checkNotNullParameter(firstException, "cause");
        Intrinsics.checkNotNullParameter(secondException, "exception");
        // Both arguments are null-checked above, so firstException.addSuppressed always receives a
        // non-null argument.
        if (isSdkAtLeast(19)) {
            firstException.addSuppressed(secondException);
        } else {
            super.addSuppressed(firstException, secondException);
        }
    }

    public final boolean isSdkAtLeast(int apiLevel) {
        Integer sdkVersion = VersionHolder.SDK_INT;
        // A null level means it is unknown and counts as meeting any level, e.g. off Android
        // addSuppressed is called directly.
        return sdkVersion == null || sdkVersion >= apiLevel;
    }

    public static final class VersionHolder {
        public static final VersionHolder INSTANCE = new VersionHolder();
        public static final Integer SDK_INT;

        static {
            Integer sdkInt;
            try {
                // Looking the class up by name keeps this code loadable where android.os.Build
                // does not exist; any failure leaves the value null.
                Class<?> cls = Class.forName("android.os.Build$VERSION");
                Object fieldValue = cls.getField("SDK_INT").get(null);
                sdkInt = (Integer) (fieldValue instanceof Integer ? fieldValue : null);
            } catch (Throwable ignored) {
                sdkInt = null;
            }
            Integer num = null;
            // A level of zero or below is treated as unknown and stored as null.
            if (sdkInt != null && sdkInt.intValue() > 0) {
                num = sdkInt;
            }
            SDK_INT = num;
        }
    }
}
