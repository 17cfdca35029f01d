package unnamed;

import android.net.Uri;

/**
 * A finished download to be kept inside the app: its name, type and content uri.
 */
public class ProtectionRequest {
    public final String displayName;
    public final String mimeType;
    public final Uri uri;

    public ProtectionRequest(String displayName, String mimeType, Uri uri) {
        this.displayName = displayName;
        this.mimeType = mimeType;
        this.uri = uri;
    }
}
