package unnamed;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class HistoryContract implements BaseColumns {

    public static final Uri CONTENT_URI =
            Uri.parse("content://com.zalrenex.maas360.android.securebrowser.provider/historyentity");

    /**
     * Appends the row id to CONTENT_URI as the last path segment.
     */
    public static final Uri getUriForId(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }
}
