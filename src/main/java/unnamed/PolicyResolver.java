package unnamed;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Looks up the categories of a URL for the filtering policy, once per host. Only web pages
 * (http, https) are filtered; other schemes are exempt. No categorization service is reachable
 * from here, so a web page has no categories and the policy's URL lists decide.
 */
public class PolicyResolver {
    public static final String TAG = "PolicyResolver";
    public static PolicyResolver instance;
    public final Map<String, CategorizedUrl> byHost = new HashMap<String, CategorizedUrl>();

    public static synchronized PolicyResolver getInstance() {
        if (instance == null) {
            instance = new PolicyResolver();
        }
        return instance;
    }

    public synchronized CategorizedUrl resolve(UrlNormalizer url) {
        String scheme = Uri.parse(url.url).getScheme();
        if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return new CategorizedUrl(new ArrayList<AppInfo>(), 200, true);
        }
        String host = url.getCanonicalUrl().toLowerCase(Locale.ROOT);
        CategorizedUrl result = byHost.get(host);
        if (result == null) {
            result = new CategorizedUrl(new ArrayList<AppInfo>(), 200);
            byHost.put(host, result);
            Logger.debugWithDetails(TAG, "No categories for ", host);
        }
        return result;
    }

    public synchronized void clear() {
        byHost.clear();
    }
}
