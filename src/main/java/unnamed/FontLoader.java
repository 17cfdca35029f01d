package unnamed;

import android.graphics.Typeface;

/**
 * Results of loading a font from a font provider.
 */
public class FontLoader {

    /**
     * A loaded typeface, or the error code of a failed load (0 means success).
     */
    public static final class FontResult {
        public final Typeface typeface;
        public final int errorCode;

        public FontResult(Typeface typeface, int errorCode) {
            this.typeface = typeface;
            this.errorCode = errorCode;
        }

        public boolean isSuccess() {
            return errorCode == 0;
        }
    }
}
