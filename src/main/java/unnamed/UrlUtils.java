package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * URL helpers.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * The lower-case host of a server URL; a bare host name ("host:port" or "host/path") is taken
     * as such. Null or empty gives null.
     */
    public static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String withScheme = url.contains("://") ? url : "https://" + url;
        String host = Uri.parse(withScheme.trim()).getHost();
        return host == null ? null : host.toLowerCase(Locale.ROOT);
    }
}
