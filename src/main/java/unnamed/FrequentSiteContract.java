/*
 * Content URIs for frequently visited site entries, all under one provider authority: the table, a
 * filter path and a url path.
 */
package unnamed;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class FrequentSiteContract implements BaseColumns {

    public static final Uri CONTENT_URI;
    public static final Uri FILTER_URI;
    public static final Uri URL_URI;

    static {
        CONTENT_URI = Uri.parse("content://com.zalrenex.maas360.android.securebrowser.provider/frequentvisitedsiteentity");
        FILTER_URI = Uri.parse("content://com.zalrenex.maas360.android.securebrowser.provider/frequentvisitedsiteentity/filter");
        URL_URI = Uri.parse("content://com.zalrenex.maas360.android.securebrowser.provider/frequentvisitedsiteentity/url");
    }

    /**
     * Appends the id as the last path segment; for example, id 42 gives the table URI followed by
     * /42.
     */
    public static final Uri buildItemUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }
}
