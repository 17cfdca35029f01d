/*
 * Holds the content URI for auth credential rows and builds the URI for a single row by appending
 * a numeric id to it.
 */
package unnamed;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.BaseColumns;

public class AuthCredentialContract implements BaseColumns {

    public static final Uri CONTENT_URI = Uri.parse("content://com.zalrenex.maas360.android.securebrowser.provider/authcredentialentity");

    public static final Uri buildUri(long id) {
        return ContentUris.withAppendedId(CONTENT_URI, id);
    }
}
