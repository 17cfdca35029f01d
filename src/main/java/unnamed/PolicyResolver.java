package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the categories of a URL for the filtering policy, once per host, from the
 * categorization service whose URL and key the integration keys carry (XForceCredentials). Only
 * web pages (http, https) are filtered; other schemes are exempt.
 */
public class PolicyResolver {
    public static final String TAG = "PolicyResolver";
    public static final int TIMEOUT_MILLIS = 3000;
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
            result = lookUp(host);
            // A failed lookup is asked again on the next navigation.
            if (result.getStatusCode() < 400) {
                byHost.put(host, result);
            }
        }
        return result;
    }

    /**
     * Asks the service GET &lt;XF_API_URL&gt;/&lt;host&gt; with "Authorization: Bearer &lt;XF_API_KEY&gt;";
     * it answers {"categories": ["id", ...]}. Without a service URL the host has no categories;
     * another answer keeps its status, a timeout gives 408 and any other failure 500.
     */
    public CategorizedUrl lookUp(String host) {
        XForceCredentials credentials = XForceCredentials.getInstance();
        if (TextUtils.isEmpty(credentials.apiUrl)) {
            Logger.debugWithDetails(TAG, "No categorization service, no categories for ", host);
            return new CategorizedUrl(new ArrayList<AppInfo>(), 200);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(credentials.apiUrl + "/" + Uri.encode(host)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("Authorization", "Bearer " + credentials.apiKey);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                Logger.errorWithDetails(TAG, "Categorization of ", host, " failed: " + status);
                return new CategorizedUrl(null, status);
            }
            JSONArray codes = new JSONObject(StreamUtils.readToString(connection.getInputStream())).getJSONArray("categories");
            List<AppInfo> categories = new ArrayList<AppInfo>();
            for (int i = 0; i < codes.length(); i++) {
                categories.add(new AppInfo(codes.getString(i)));
            }
            return new CategorizedUrl(categories, 200);
        } catch (SocketTimeoutException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Categorization timed out");
            return new CategorizedUrl(null, HttpURLConnection.HTTP_CLIENT_TIMEOUT);
        } catch (IOException | JSONException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Categorization failed");
            return new CategorizedUrl(null, HttpURLConnection.HTTP_INTERNAL_ERROR);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public synchronized void clear() {
        byHost.clear();
    }
}
