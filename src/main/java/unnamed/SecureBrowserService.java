package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * The browser policy service (SecureBrowserServiceImpl): the policy, URL evaluation, blocked-URL
 * tracking and the listeners of policy and configuration changes.
 */
public interface SecureBrowserService {

    SecureBrowserPolicy getPolicy();

    boolean isUrlFilteringEnabled();

    PolicyResult createBlockResponse(List<AppInfo> blockedCategories);

    PolicyResult evaluateUrl(String locationUri, String referrer, List<AppInfo> categories, int flags);

    PolicyResult evaluateUrlRequest(String locationUrl, String referrer, CategorizedUrl category, int flag);

    void addPolicyListener(PolicyListener listener);

    void addUpdateListener(BrowserEventListener listener);

    void checkActivation(Activity activity);

    void finishActivities(boolean neverTerminate);

    void handleEvent(String eventName);

    void onActivityResumed(Activity activity);

    void removePolicyListener(PolicyListener listener);

    void removeUpdateListener(BrowserEventListener listener);

    void setStatusListener(RegistrationCallback statusListener);

    void trackActivity(Activity activity, boolean add);

    void trackBlockedUrl(int flags, List<AppInfo> blockedCategories, String locationUri, String referrer);
}
