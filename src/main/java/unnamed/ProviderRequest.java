package unnamed;

import android.net.Uri;

/**
 * A request to the analytics provider, read from its URI: the operation is the first path segment
 * and the caller's version the "version" query parameter (0 when absent or not a number), e.g.
 * content://authority/PULL_APP_ANALYTICS_DATA?version=6200.
 */
public class ProviderRequest {
    public static final String TAG = "ProviderRequest";
    public final String operation;
    public final int version;
    public final String callingPackage;

    public ProviderRequest(String operation, int version, String callingPackage) {
        this.operation = operation;
        this.version = version;
        this.callingPackage = callingPackage;
    }

    /** Null when the URI names no operation. */
    public static ProviderRequest parse(Uri uri, String callingPackage) {
        if (uri == null || uri.getPathSegments().isEmpty()) {
            return null;
        }
        int version = 0;
        String versionText = uri.getQueryParameter("version");
        if (versionText != null) {
            try {
                version = Integer.parseInt(versionText);
            } catch (NumberFormatException e) {
                Logger.warnWithDetails(TAG, "Invalid version in ", uri.toString());
            }
        }
        return new ProviderRequest(uri.getPathSegments().get(0), version, callingPackage);
    }

    public String getOperation() {
        return operation;
    }

    public int getVersion() {
        return version;
    }
}
