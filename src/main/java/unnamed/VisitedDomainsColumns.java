/*
 * Holds the content URI of the visited-domains table exposed by a content provider, with
 * BaseColumns supplying the standard _ID and _COUNT column names.
 */
package unnamed;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class VisitedDomainsColumns implements BaseColumns {
    public static final Uri CONTENT_URI;

    public VisitedDomainsColumns() {
    }

    public static final Uri withId(long id) {
        // Builds a single-row URI by appending the id as the last path segment; id 42 gives the
        // table URI followed by "/42".
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }

    static {
        CONTENT_URI = Uri.parse("content://com.zalrenex.maas360.android.securebrowser.provider/visiteddomainsentity");
    }
}
