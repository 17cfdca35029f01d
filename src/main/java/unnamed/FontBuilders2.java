/*
 * Creates a Font.Builder for a font resource id in the given Resources.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.fonts.Font;

public final class FontBuilders2 {
    public static Font.Builder createFontBuilder(Resources res, int id) {
        return new Font.Builder(res, id);
    }
}
