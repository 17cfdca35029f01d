/*
 * Implements the browser controller as a process-wide singleton that sends policy questions to the
 * secure browser service and proxy questions to the gateway manager. A URL check first resolves a
 * categorized policy locally through the policy resolver. Only URLs that are neither allowed nor
 * carry an error status go on to the service for a final decision. Activity start and stop events
 * are passed on only once the application's browser reports it is initialized. Many of the boolean
 * getters read one flag from the service's current policy, fetched again through getSettings on
 * every call.
 */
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
 * Holds no state besides the singleton. Every call goes to SecureBrowserServiceImpl for policy,
 * listeners and activities, or to ProxyGatewayManager for web views, proxy and connection state.
 */
public class PolicyFacadeImpl extends BaseFacade implements BrowserController {
    public static BrowserController instance;
    public static final String TAG = "qx0";

    public static BrowserController getInstance() {
        // String literals are interned, so every caller locks the same object; the null check and
        // the creation both run under it, which means only one instance is built.
        synchronized ("POLICY_FACADE_LOCK") {
            if (instance == null) {
                instance = new PolicyFacadeImpl();
            }
        }
        return instance;
    }

    @Override
    public PolicyResult evaluateUrl(String str, String str2, int i) {
        CategorizedUrl urlPolicy = getUrlPolicy(str);
        // Example: an allowed URL returns ALLOWED carrying the URL itself. A denied URL with
        // status 403 returns DENIED_HTML with an empty body and code 403. A denied URL with status
        // 200 is handed to the service together with its categories and the caller's int.
        return urlPolicy.isAllowed() ? new PolicyResult(PolicyResult.PolicyType.ALLOWED, str) : urlPolicy.getStatusCode() >= 400 ? new PolicyResult(PolicyResult.PolicyType.DENIED_HTML, "", urlPolicy.getStatusCode()) : SecureBrowserServiceImpl.getInstance().evaluateUrl(str, str2, urlPolicy.getCategories(), i);
    }

    @Override
    public CategorizedUrl getUrlPolicy(String str) {
        // A null URL never reaches the resolver; it gets a result with no categories and status
        // 500, which evaluateUrl's status check treats as an error page unless that result reports
        // itself allowed.
        return str != null ? PolicyResolver.getInstance().resolve(new UrlNormalizer(str)) : new CategorizedUrl(null, 500);
    }

    @Override
    public PolicyResult evaluateUrlFallback(String str, String str2, int i) {
        // The locally resolved policy is passed only when the file-access flag is off; when the
        // flag is on, the service receives null in its place.
        return SecureBrowserServiceImpl.getInstance().evaluateUrlRequest(str, str2, !getSettings().isFileAccessAllowed() ? getUrlPolicy(str) : null, i);
    }

    @Override
    public void updateActivity(Activity activity, boolean z) {
        // A true flag clears the gateway's activity instead of registering the one passed in.
        if (z) {
            ProxyGatewayManager.getInstance().setActivity(null);
        } else {
            ProxyGatewayManager.getInstance().setActivity(activity);
        }
    }

    @Override
    public boolean matchesHost(String str) {
        String policyId = getSettings().getPolicyId();
        // With no home page set, no URL can match.
        if (policyId == null) {
            return false;
        }
        // The string must match the policy id exactly; a partial or prefix match returns false.
        return WebViewUtils.isUrlExactMatch(str, policyId);
    }

    @Override
    public SecureBrowserPolicy getSettings() {
        return SecureBrowserServiceImpl.getInstance().getPolicy();
    }

    @Override
    public boolean isFeatureEnabled() {
        // While the gateway reports itself active, this returns false whatever the policy allows.
        if (isSuspended()) {
            return false;
        }
        return getSettings().isPrivateBrowsingAllowed();
    }

    @Override
    public void onActivityStart(Activity activity) {
        // Start events that arrive before the browser is initialized are dropped, not queued.
        if (ControlApplication.getInstance().getBrowser().isInitialized()) {
            SecureBrowserServiceImpl.getInstance().checkActivation(activity);
        }
    }

    @Override
    public void onActivityStop(Activity activity) {
        // Uses the same initialization guard as onActivityStart but forwards to the service's
        // resumed handler.
        if (ControlApplication.getInstance().getBrowser().isInitialized()) {
            SecureBrowserServiceImpl.getInstance().onActivityResumed(activity);
        }
    }

    @Override
    public Uri getHomeUri() {
        String policyId = getSettings().getPolicyId();
        // A missing home page yields an empty Uri rather than passing null to Uri.parse.
        if (policyId == null) {
            policyId = "";
        }
        return Uri.parse(policyId);
    }

    @Override
    public void attachWebView(WebView webView) {
        ProxyGatewayManager.getInstance().setWebViewProxy(webView);
    }

    @Override
    public boolean isTestMode() {
        return getSettings().isMalwareBlockingEnabled();
    }

    @Override
    public boolean isOverrideEnabled() {
        return getSettings().isWebBrowsingAllowed();
    }

    @Override
    public boolean hasEntry(String str) {
        // A null lookup result means the policy holds no exception entry for this string.
        return SecureBrowserServiceImpl.getInstance().getPolicy().findExceptionUrl(str) != null;
    }

    @Override
    public X509Certificate getCertificate() {
        return ProxyGatewayManager.getInstance().getCertificate();
    }

    @Override
    public boolean isOffline() {
        return getSettings().isFileAccessAllowed();
    }

    @Override
    public boolean isLoggingEnabled() {
        return getSettings().isDownloadsAllowed();
    }

    @Override
    public boolean isDebuggable() {
        return getSettings().isNotificationsAllowed();
    }

    @Override
    public void registerCallbacks(ConnectReason connectReason, ConnectMode connectMode, CacheClearMode cacheClearMode) {
        // Starts a gateway connection with the given reason, mode and cache-clearing choice;
        // nothing is registered on this object.
        ProxyGatewayManager.getInstance().connect(connectReason, connectMode, cacheClearMode);
    }

    @Override
    public void addListener(PolicyListener policyListener) {
        SecureBrowserServiceImpl.getInstance().addPolicyListener(policyListener);
    }

    @Override
    public boolean isStrict() {
        return getSettings().isSafeSearchEnabled();
    }

    @Override
    public void trackEvent(RegistrationCallback registrationCallback) {
        SecureBrowserServiceImpl.getInstance().setStatusListener(registrationCallback);
    }

    @Override
    public void onReceiveIntent(Context context, Intent intent) {
        // The intent is only logged; no action is taken on it.
        Logger.debugWithDetails(TAG, "onReceiveIntent intent=" + intent);
    }

    @Override
    public void setSessionCallback(HttpClient httpClient) {
        ProxyGatewayManager.getInstance().setHttpClientProxy(httpClient);
    }

    @Override
    public void registerHandler(BrowserEventListener browserEventListener) {
        SecureBrowserServiceImpl.getInstance().addUpdateListener(browserEventListener);
    }

    @Override
    public Proxy getProxy() {
        return ProxyGatewayManager.getInstance().getProxy();
    }

    @Override
    public ConnectionState2.ProxyState getStatus() {
        return ProxyGatewayManager.getInstance().getState();
    }

    @Override
    public void handleActivity(Activity activity, boolean z) {
        SecureBrowserServiceImpl.getInstance().trackActivity(activity, z);
    }

    @Override
    public void setEnabled(boolean z) {
        // The flag is forwarded unchanged to the service's finishActivities.
        SecureBrowserServiceImpl.getInstance().finishActivities(z);
    }

    @Override
    public boolean isWhitelisted(String str) {
        return ProxyGatewayManager.getInstance().isUrlAllowedByProxy(str);
    }

    @Override
    public boolean isReady() {
        return SecureBrowserServiceImpl.getInstance().isUrlFilteringEnabled();
    }

    @Override
    public void setConfig(ConnectionState2 connectionState2) {
        // Adds the state object as a gateway observer; removeConfig must be given the same
        // instance to undo this.
        ProxyGatewayManager.getInstance().addObserver(connectionState2);
    }

    @Override
    public void removeConfig(ConnectionState2 connectionState2) {
        ProxyGatewayManager.getInstance().removeObserver(connectionState2);
    }

    @Override
    public void removeListener(PolicyListener policyListener) {
        SecureBrowserServiceImpl.getInstance().removePolicyListener(policyListener);
    }

    @Override
    public boolean isSuspended() {
        // isFeatureEnabled depends on this value, so the gateway's active state switches that
        // feature off.
        return ProxyGatewayManager.getInstance().isActive();
    }

    @Override
    public void detachWebView(WebView webView) {
        ProxyGatewayManager.getInstance().removeWebViewProxy(webView);
    }

    @Override
    public void reset() {
        ProxyGatewayManager.getInstance().reset();
    }

    @Override
    public void setWebListener(HttpHelperRequest httpHelperRequest) {
        ProxyGatewayManager.getInstance().setHelperRequestProxy(httpHelperRequest);
    }

    @Override
    public boolean isAllowedHost(String str) {
        // Answers from the gateway's shouldProxy decision, not from the policy's exception list
        // used by hasEntry.
        return ProxyGatewayManager.getInstance().shouldProxy(str);
    }

    @Override
    public PolicyResult evaluateList(List<AppInfo> list) {
        // The service builds the blocking result from the app list; this facade adds nothing to
        // it.
        return SecureBrowserServiceImpl.getInstance().createBlockResponse(list);
    }

    @Override
    public void reportEvent(int i, List<AppInfo> list, String str, String str2) {
        // All four arguments go to the service's blocked-URL tracking in the same order.
        SecureBrowserServiceImpl.getInstance().trackBlockedUrl(i, list, str, str2);
    }

    @Override
    public void removeHandler(BrowserEventListener browserEventListener) {
        SecureBrowserServiceImpl.getInstance().removeUpdateListener(browserEventListener);
    }
}
