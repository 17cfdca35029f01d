package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.net.Proxy;
import java.security.cert.X509Certificate;
import java.util.List;
import org.apache.http.client.HttpClient;

/**
 * The browser's view of policy, URL filtering and the gateway connection (implemented by
 * PolicyFacadeImpl).
 */
public interface BrowserController {
    PolicyResult evaluateUrl(String str, String str2, int i);

    CategorizedUrl getUrlPolicy(String str);

    PolicyResult evaluateUrlFallback(String str, String str2, int i);

    void updateActivity(Activity activity, boolean z);

    boolean matchesHost(String str);

    SecureBrowserPolicy getSettings();

    boolean isFeatureEnabled();

    void onActivityStart(Activity activity);

    void onActivityStop(Activity activity);

    Uri getHomeUri();

    void attachWebView(WebView webView);

    boolean isTestMode();

    boolean isOverrideEnabled();

    boolean hasEntry(String str);

    X509Certificate getCertificate();

    boolean isOffline();

    boolean isLoggingEnabled();

    boolean isDebuggable();

    void registerCallbacks(ConnectReason connectReason, ConnectMode connectMode, CacheClearMode cacheClearMode);

    void addListener(PolicyListener policyListener);

    boolean isStrict();

    void trackEvent(RegistrationCallback registrationCallback);

    void onReceiveIntent(Context context, Intent intent);

    void setSessionCallback(HttpClient httpClient);

    void registerHandler(BrowserEventListener browserEventListener);

    Proxy getProxy();

    ConnectionState2.ProxyState getStatus();

    void handleActivity(Activity activity, boolean z);

    void setEnabled(boolean z);

    boolean isWhitelisted(String str);

    boolean isReady();

    void setConfig(ConnectionState2 connectionState2);

    void removeConfig(ConnectionState2 connectionState2);

    void removeListener(PolicyListener policyListener);

    boolean isSuspended();

    void detachWebView(WebView webView);

    void reset();

    void setWebListener(HttpHelperRequest httpHelperRequest);

    boolean isAllowedHost(String str);

    PolicyResult evaluateList(List<AppInfo> list);

    void reportEvent(int i, List<AppInfo> list, String str, String str2);

    void removeHandler(BrowserEventListener browserEventListener);
}
