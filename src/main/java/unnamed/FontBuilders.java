/*
 * Static helper that builds a Typeface.Builder from an open font file descriptor.
 */
package unnamed;

import android.graphics.Typeface;

import java.io.FileDescriptor;

public final class FontBuilders {
    public static Typeface.Builder newFontBuilder(FileDescriptor fd) {
        return new Typeface.Builder(fd);
    }
}
