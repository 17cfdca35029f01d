/*
 * Filters directory listings down to APK files named with a given prefix and a hyphen.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class ApkFileFilter implements FilenameFilter {
    public final String prefix;

    public ApkFileFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public final boolean accept(File f, String name) {
        // The prefix goes through String.valueOf, so a null prefix matches names starting with
        // "null-"; with prefix "app", "app-2.apk" passes but "app.apk" and "app-2.zip" do not.
        return name.startsWith(String.valueOf(this.prefix).concat("-")) && name.endsWith(".apk");
    }
}
