/*
 * Runs the secure browser's central service as a single shared instance. It decides whether each
 * URL is allowed or blocked under the current policy, builds block pages, and reports allowed and
 * blocked visits for upload. Inner listener classes take callbacks from the activation, module
 * manifest, sync, wipe, configuration and data collection components. They react by refreshing the
 * enabled flag, applying policy XML, wiping data or notifying the registered policy and update
 * listeners. Listener notifications and browser resets are posted to the main looper through
 * mainHandler, while slower work runs in AsyncTask subclasses off the main thread. Registration
 * status goes to one RegistrationCallback, and two 30-second timers report failure unless the
 * arrival of the module or the policy cancels them first.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.securebrowser.presentation.DeviceActivationPendingActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;
import com.zalrenex.maas360.android.securebrowser.services.intenthandlers.AgentAwareIntentHandler;
import com.zalrenex.maas360.android.securebrowser.services.intenthandlers.GenericIntentHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.PolicyResult.PolicyType;
import unnamed.ConnectionState2.ProxyState;

@SuppressLint({"DefaultLocale", "SimpleDateFormat"})
public class SecureBrowserServiceImpl implements SecureBrowserService {
    // Created lazily by getInstance and kept for the life of the process; the constructor is
    // private, so getInstance is the only way to obtain the service.
    private static SecureBrowserService instance;
    private final static String TAG = "MaaS360ServiceImpl";
    private Application application;
    private Handler mainHandler;
    // Single receiver of registration outcomes; it may be null, and every use checks for null
    // first, so events that arrive before setStatusListener are dropped rather than queued.
    private RegistrationCallback statusListener;
    private ModuleManager moduleManager;
    private WipeManager wipeManager;
    private ActivationManager activationManager;
    // Read from the module manager at construction and again on each new module manifest; together
    // with SDK activation and an applied policy it gates isServiceActive.
    private boolean secureBrowserEnabled;
    // Last configuration delivered through ConfigListener; it stays null until the first
    // onConfigChanged call.
    private MaaS360BrowserAppConfig config;
    // Guarded by its own monitor in add, remove and notifyPolicyUpdate, because these can be
    // called from different threads.
    private List<PolicyListener> policyListeners = new ArrayList<PolicyListener>();
    private List<BrowserEventListener> updateListeners = new ArrayList<BrowserEventListener>();
    // Activities registered through trackActivity; finishActivities copies this list under its
    // lock before finishing anything.
    private List<Activity> activeActivities = new ArrayList<Activity>();
    private DataFacadeApi dataUploader;
    private BackgroundSyncManager backgroundSyncManager;
    // Static and single-threaded, so DeviceSyncTask runs started by successive resumes execute one
    // at a time, in order, and never overlap.
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    // Posted 30 seconds after a sync completes while the module is disabled; unless
    // cancelNotActivatedTask removes it first, it reports MODULE_NOT_ACTIVATED.
    private Runnable moduleNotActivatedTask = new Runnable() {
        @Override
        public void run() {
            if (statusListener != null) {
                statusListener.onFailure(RegistrationCallback.RegistrationFailureReason.MODULE_NOT_ACTIVATED);
            }
        }
    };
    // Posted 30 seconds after a sync completes without an applied policy; policy arrival cancels
    // it, otherwise it reports INITIAL_POLICY_ERROR.
    private Runnable initialPolicyErrorTask = new Runnable() {
        @Override
        public void run() {
            if (statusListener != null) {
                statusListener.onFailure(RegistrationCallback.RegistrationFailureReason.INITIAL_POLICY_ERROR);
            }
        }
    };
    private UploadMessageHelper uploadTaskFactory;
    private BrowsingDataCleaner sessionController;

    // Creates the instance under a lock on a constant string and registers the proxy gateway
    // manager as both a policy listener and an update listener. The registration happens only when
    // the instance is first created, so repeated calls add no duplicate listeners.
    public static SecureBrowserService getInstance() {
        synchronized ("MAAS360_SERVICE_LOCK") {
            if (instance == null) {
                instance = new SecureBrowserServiceImpl();
                instance.addPolicyListener((PolicyListener) ProxyGatewayManager.getInstance());
                instance.addUpdateListener((BrowserEventListener) ProxyGatewayManager.getInstance());
            }
        }
        return instance;
    }

    // Wires the service to its collaborators. initContext runs first, so the main-looper handler
    // used by notifications and timers exists before any listener is registered. initModule reads
    // the initial enabled flag before any status callback can need it.
    private SecureBrowserServiceImpl() {
        initContext();
        registerActivationListener();
        registerWipeListener();
        initModule();
        registerBackgroundListener();
        registerDataCollectionListener();
        uploadTaskFactory = new UploadMessageHelper();
        sessionController = new BrowserDataCleaner();
    }

    // Drops every event while the service is inactive. Otherwise it records the event name with
    // SyncManager before dispatching; names other than the four handled here are recorded but
    // trigger no action.
    @Override
    public void handleEvent(String eventName) {
        if(!isServiceActive()) {
            return;
        }
        Logger.debugWithDetails(TAG, "Event received : " + eventName);
        SyncManager.getInstance().addEvent(eventName);
        if (eventName.equals("heartBeat")) {
            sendHeartbeat();
        } else if (eventName.equals("uploadDeviceData")) {
            uploadDeviceData();
        } else if (eventName.equals("visitedLinksUpload")) {
            uploadVisitedLinks();
        } else if (eventName.equals("revertToHomePage")) {
            revertToHomePage();
        }
    }

    // Decides a navigation in a fixed order. First it builds the block response, because a URI
    // that appears inside an HTML block page is allowed without tracking; this lets links on that
    // page work. Next, null categories give the unable-to-connect page. Then it allows the URL
    // when no category is policy-blocked, allows it when the policy finds an exemption URL, and
    // otherwise tracks the block and returns the block response. An empty category list is never
    // allowed by category, so it falls through to the exemption lookup.
    @Override
    public synchronized PolicyResult evaluateUrl(String locationUri, String referrer, List<AppInfo> categories, int flags) {
        PolicyResult result = createBlockResponse(categories);
        // Only a DENIED_HTML result carries page content to search; for a DENIED_URL result the
        // data is a redirect target, so the containment check is skipped.
        if (result.getType().equals(PolicyType.DENIED_HTML)) {
            String blockedPage = result.getData();
            if (blockedPage != null) {
                if (blockedPage.contains(locationUri)) {
                    return new PolicyResult(PolicyType.ALLOWED, locationUri);
                }
            }
        }

        if (categories == null) {
            return createDeniedResponse();
        }
        if (isAllowedByCategories(categories)) {
            trackAllowedUrl(flags, categories, locationUri, null, referrer);
            return new PolicyResult(PolicyType.ALLOWED, locationUri);
        }
        String exemptUrl = SecureBrowserPolicy.getInstance().findAllowedUrl(locationUri);
        if (exemptUrl != null) {
            trackAllowedUrl(flags, categories, locationUri, exemptUrl, referrer);
            return new PolicyResult(PolicyType.ALLOWED, locationUri);
        }
        trackBlockedUrl(flags, categories, locationUri, referrer);
        return result;
    }

    // Same decision order as evaluateUrl, but the category and its list come from a
    // CategorizedUrl, which must not be null. Two conditions return ALLOWED before any category
    // check or tracking: a policy that allows file access, or an exempt category.
    @Override
    public synchronized PolicyResult evaluateUrlRequest(String locationUrl, String referrer, CategorizedUrl category, int flag) {
        if(SecureBrowserPolicy.getInstance().isFileAccessAllowed() || category.isExempt()) {
            return new PolicyResult(PolicyType.ALLOWED, locationUrl);
        }
        List<AppInfo> categories = category.getCategories();
        PolicyResult result = createBlockResponse(categories);
        if (result.getType().equals(PolicyType.DENIED_HTML)) {
            String blockedPage = result.getData();
            if (blockedPage != null) {
                if (blockedPage.contains(locationUrl)) {
                    return new PolicyResult(PolicyType.ALLOWED, locationUrl);
                }
            }
        }
        if (categories == null) {
            return createDeniedResponse();
        }
        if (isAllowedByCategories(categories)) {
            trackAllowedUrl(flag, categories, locationUrl, null, referrer);
            return new PolicyResult(PolicyType.ALLOWED, locationUrl);
        }
        String exemptUrl = SecureBrowserPolicy.getInstance().findAllowedUrl(locationUrl);
        if (exemptUrl != null) {
            trackAllowedUrl(flag, categories, locationUrl, exemptUrl, referrer);
            return new PolicyResult(PolicyType.ALLOWED, locationUrl);
        }
        trackBlockedUrl(flag, categories, locationUrl, referrer);
        return result;
    }

    // Used when categorisation gave no list at all; the page text comes from the policy's
    // unable-to-connect message.
    private PolicyResult createDeniedResponse() {
        return new PolicyResult(PolicyType.DENIED_HTML, SecureBrowserPolicy.getInstance().getUnableToConnectMessage());
    }

    // Returns the members of the given list that the policy also blocks, in the order of the given
    // list, so the result is the set of categories that actually caused a block. If the policy has
    // no blocked list, the result is empty; the given list itself must not be null when the policy
    // list exists.
    private List<AppInfo> filterAllowedCategories(List<AppInfo> blockedCategories) {
        List<AppInfo> blockedApps = SecureBrowserPolicy.getInstance().getBlockedCategories();
        List<AppInfo> allowedCategories = new ArrayList<AppInfo>();
        if (blockedApps != null) {
            for (AppInfo blockedApp : blockedCategories) {
                if (blockedApps.contains(blockedApp)) {
                    allowedCategories.add(blockedApp);
                }
            }
        }
        return allowedCategories;
    }

    // Skips null entries and entries without a URL. Otherwise it queues the built message and asks
    // the background sync manager for an upload, so a block report is sent without waiting for the
    // next scheduled sync.
    public void uploadVisitedLink(BlockedEventEntity match) {
        if (match == null || match.getBlockedUrl() == null) {
            return;
        }
        UploadMessage record = uploadTaskFactory.buildBlockedSitesData(match);
        if (record != null) {
            dataUploader.recordEvent(record);
            backgroundSyncManager.requestInitialUpload();
        }
    }

    // Passes false to triggerSync, unlike onActivationComplete, which passes true.
    public void sendHeartbeat() {
        backgroundSyncManager.triggerSync(false);
    }

    // Removes any pending reset before posting, so a burst of revert events leaves a single queued
    // run of resetBrowserTask on the main thread.
    public void revertToHomePage() {
        mainHandler.removeCallbacks(resetBrowserTask);
        mainHandler.post(resetBrowserTask);
    }

    // Only records the message; unlike the visited-site uploads, it does not request an upload, so
    // the data goes out with a later sync.
    public void uploadDeviceData() {
        UploadMessage message = uploadTaskFactory.buildDeviceDetails();
        if (message != null) {
            dataUploader.recordEvent(message);
        }
    }

    public void uploadVisitedLinks() {
        UploadMessage record = uploadTaskFactory.buildVisitedSites();
        if (record != null) {
            dataUploader.recordEvent(record);
            backgroundSyncManager.requestInitialUpload();
        }
    }

    // All three conditions must hold: an activated SDK, the module enabled, and a policy applied.
    // handleEvent and onAppInForeground do nothing unless this returns true.
    public boolean isServiceActive() {
        return activationManager.isSdkActivated() && secureBrowserEnabled && SecureBrowserPolicy.getInstance().isPolicyApplied();
    }

    // Posts one runnable per listener to the main thread. Each runnable reads the config field
    // when it runs, not when it was posted, so a newer configuration that arrives in between is
    // the one delivered.
    private void notifyUpdateListeners() {
        synchronized (updateListeners) {
            for (final BrowserEventListener updateListener : updateListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateListener.onConfigUpdated(config);
                    }
                });
            }
        }
    }

    // Sets the stored policy-available marker, then posts each listener's callback to the main
    // thread. The reload flag is passed to every listener unchanged.
    private void notifyPolicyUpdate(final boolean reload) {
        synchronized (policyListeners) {
            Logger.infoWithDetails(TAG, "Notifying on policy update");
            ControlApplication.getInstance().putListenerData("IS_POLICY_AVAILABLE", "POLICY_AVAILABLE");
            for (final PolicyListener policyListener : policyListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        policyListener.onPolicyUpdated(SecureBrowserPolicy.getInstance(), reload);
                    }
                });
            }
        }
    }

    // The listener is set by casting the application to ControlApplication, so it requires
    // ControlApplication.getInstance to return that type, which the assignment above already
    // relies on.
    private void initContext() {
        application = ControlApplication.getInstance();
        mainHandler = new Handler(application.getMainLooper());

        ((ControlApplication) application).setListener(new ConfigListener());
    }

    private void registerWipeListener() {
        this.wipeManager = WipeManagerFactory.getInstance();
        this.wipeManager.addListener(new WipeListener());
    }

    private void registerActivationListener() {
        activationManager = ActivationManagerFactory.getInstance();
        activationManager.setCallback(new ActivationListener());
    }

    private void registerDataCollectionListener() {
        this.dataUploader = DataFacade.getInstance();
        this.dataUploader.setListener(new DataCollectionListener());
    }

    // The module name string must match the one used again in ModuleManifestListener, or the two
    // readings of the enabled flag would disagree.
    private void initModule() {
        moduleManager = ModuleManagerFactory.getInstance();
        moduleManager.setListener(new ModuleManifestListener());
        secureBrowserEnabled = moduleManager.isEnabled("MaaS360 Secure Browser");
    }

    private void registerBackgroundListener() {
        this.backgroundSyncManager = SyncFacade.getInstance();
        this.backgroundSyncManager.setListener(new BackgroundListener());
    }

    public void cancelNotActivatedTask() {
        mainHandler.removeCallbacks(moduleNotActivatedTask);
    }

    // Cancels before posting, so repeated sync completions keep at most one pending not-activated
    // report, timed 30 seconds from the latest call.
    public void startPolicyTimeout() {
        cancelNotActivatedTask();
        mainHandler.postDelayed(moduleNotActivatedTask, 30000);
    }

    public void cancelErrorTask() {
        mainHandler.removeCallbacks(initialPolicyErrorTask);
    }

    // Same restart-on-each-call pattern as startPolicyTimeout, applied to the initial-policy error
    // report.
    public void startErrorTimeout() {
        cancelErrorTask();
        mainHandler.postDelayed(initialPolicyErrorTask, 30000);
    }

    // Logs every call but hands the URL to the tracking manager only when bit value 2 is set in
    // flags. For example, flags 3 tracks both allowed and blocked URLs, while flags 1 tracks only
    // blocked ones. whitelistUri is null when the URL was allowed by category rather than by
    // exemption.
    public void trackAllowedUrl(int flags, List<AppInfo> blockedCategories, String locationUri, String whitelistUri, String referrer) {
        Logger.debugWithDetails(TAG, "trackAllowed flags=" + flags + " categories=" + blockedCategories + " url=" + locationUri+" whitelistMatchUrl="+whitelistUri+" embeddedInPage="+referrer);
        // Flag bit 2 requests tracking of allowed URLs
        if ((flags & 2) == 2) {
            TrackingManager.getInstance().trackAllowed(blockedCategories, locationUri, whitelistUri, referrer);
        }
    }

    // Returns true only for a non-empty list that shares no member with the policy's blocked
    // categories. For example, categories [news, games] against blocked [games] gives false. If
    // the policy has no blocked list, any non-empty list is allowed.
    private boolean isAllowedByCategories(List<AppInfo> blockedCategories) {
        if (blockedCategories == null || blockedCategories.size() <= 0) {
            return false;
        }
        List<AppInfo> denied = SecureBrowserPolicy.getInstance().getBlockedCategories();
        if (denied != null) {
            for (AppInfo category : denied) {
                if (blockedCategories.contains(category)) {
                    // One of the categories is in the blocked list.
                    return false;
                }
            }
        }
        return true;
    }

    // Chooses the block content by precedence: policy HTML as DENIED_HTML; otherwise a policy URL
    // as DENIED_URL; otherwise policy text as DENIED_HTML. When text is used and categories are
    // known, it appends a small HTML page naming the matching blocked categories, choosing the
    // plural form of the template by their count. For example, two matches choose the quantity-2
    // form followed by both names. If all three messages are null, the result is DENIED_HTML with
    // null data.
    @Override
    public synchronized PolicyResult createBlockResponse(List<AppInfo> blockedCategories) {
        String data = null;
        PolicyType type = PolicyType.DENIED_HTML;
        SecureBrowserPolicy policy = SecureBrowserPolicy.getInstance();
        data = policy.getBlockedMessageHtml();
        if (data == null) {
            type = PolicyType.DENIED_URL;
            data = policy.getBlockedMessageUrl();
            if (data == null) {
                type = PolicyType.DENIED_HTML;
                data = policy.getBlockedMessageText();
                if (data != null && blockedCategories != null) {
                    List<AppInfo> list = filterAllowedCategories(blockedCategories);
                    ControlApplication ctx = ControlApplication.getInstance();
                    data = data.concat("<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\" /><p>");
                    int templateId = IntegerResIds.blockedUrlCategories;
                    String template = ctx.getResources().getQuantityString(templateId, list.size());
                    data = data.concat(template + AppInfo.joinNames(list) + "</p>");
                    data = data.concat("</html>");
                }
            }
        }
        return new PolicyResult(type, data);
    }

    // Reports only when bit value 1 is set in flags. The reported categories are narrowed to those
    // the policy blocks, so exempt or unrelated categories on the URL are not uploaded.
    @Override
    public void trackBlockedUrl(int flags, List<AppInfo> blockedCategories, String locationUri, String referrer) {
        Logger.debugWithDetails(TAG, "trackBlocked flags=" + flags + " categories=" + blockedCategories + " url=" + locationUri);
        // Flag bit 1 requests tracking of blocked URLs
        if ((flags & 1) == 1) {
            List<AppInfo> filtered = filterAllowedCategories(blockedCategories);
            BlockedEventEntity query = BlockedEventBuilder.getInstance().createQuery(locationUri, referrer, filtered);
            uploadVisitedLink(query);
        }
    }

    // The stored setting must be exactly "Yes", and it defaults to "No" when absent; the policy
    // must also define at least one filter category.
    @Override
    public boolean isUrlFilteringEnabled() {
        String urlFiltering = dataUploader.getStringOrDefault("ENABLE_URL_FILTERING_SB", "No");
        return urlFiltering != null && urlFiltering.equals("Yes") && SecureBrowserPolicy.getInstance().hasAnyFilterCategories();
    }

    @Override
    public void setStatusListener(RegistrationCallback statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public SecureBrowserPolicy getPolicy() {
        return SecureBrowserPolicy.getInstance();
    }

    @Override
    public void addPolicyListener(PolicyListener listener) {
        synchronized (policyListeners) {
            this.policyListeners.add(listener);
        }
    }

    @Override
    public void removePolicyListener(PolicyListener listener) {
        synchronized (policyListeners) {
            this.policyListeners.remove(listener);
        }
    }

    @Override
    public void addUpdateListener(BrowserEventListener listener) {
        synchronized (updateListeners) {
            this.updateListeners.add(listener);
        }
    }

    @Override
    public void removeUpdateListener(BrowserEventListener listener) {
        synchronized (updateListeners) {
            this.updateListeners.remove(listener);
        }
    }

    // Registering the same activity twice adds it twice, and remove drops only one occurrence per
    // call.
    @Override
    public void trackActivity(Activity activity, boolean add) {
        synchronized (activeActivities) {
            if (add) {
                activeActivities.add(activity);
            } else {
                activeActivities.remove(activity);
            }
        }
    }

    // Does nothing unless the policy's analytics flag is set and the app is in the foreground. In
    // that case it brings the activity forward and starts an SSO check. When the SDK reports that
    // it is not activated, the exception is logged and the check is skipped.
    @Override
    public void checkActivation(Activity activity) {
        if (SecureBrowserPolicy.getInstance().isAnalyticsEnabled()) {
            try {
                if (!ControlApplication.getInstance().isAppInBackground()) {
                    StringUtils.bringToFront(activity);
                    MaaS360Sdk.getInstance(true).triggerSsoCheck(false, true);
                }
            } catch (NotActivatedException e) {
                Logger.errorWithCause(TAG, e);
            }
        }
    }

    // Finishes activities from a copy made under the lock. Finishing an activity may lead to
    // trackActivity removing it, and working from the copy keeps that from changing the list being
    // iterated. With neverTerminate true, WebBrowserActivity instances stay open and all others
    // are finished.
    @Override
    public void finishActivities(boolean neverTerminate) {
        List<Activity> activitiesCopy = new ArrayList<Activity>();
        synchronized (activeActivities) {
            activitiesCopy.addAll(activeActivities);
        }
        for (Activity activity : activitiesCopy) {
            if (!neverTerminate || !(activity instanceof WebBrowserActivity)) {
                activity.finish();
            }
        }
    }

    // Reports success when the module is enabled and a policy is applied. Otherwise it reports
    // MODULE_NOT_ACTIVATED only when the caller passes true and the module is disabled. Callers
    // passing false can therefore signal success but never that failure, and every other state
    // reports nothing.
    public void refreshModuleState(boolean activated) {
        if (statusListener != null) {
            if (secureBrowserEnabled && SecureBrowserPolicy.getInstance().isPolicyApplied()) {
                statusListener.onRegistered();
            } else if (activated && !secureBrowserEnabled) {
                statusListener.onFailure(RegistrationCallback.RegistrationFailureReason.MODULE_NOT_ACTIVATED);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The sync runs on the shared single-thread executor only when this policy flag is set;
        // the activation check below runs on every resume.
        if (SecureBrowserPolicy.getInstance().isScreenshotAllowed()) {
            (new DeviceSyncTask()).executeOnExecutor(executor);
        }
        checkActivation(activity);
    }

    // Runs on the main thread. It resets the open browser's tabs, then clears data according to
    // the browser settings. Cookies and credentials, history with its related stores, and tabs
    // with web storage are each controlled by a separate flag, so any combination may apply.
    private Runnable resetBrowserTask = new Runnable() {

        @Override
        public void run() {
            Activity activity = ControlApplication.getInstance().getCurrentActivity();
            if (activity != null && activity instanceof WebBrowserActivity) {
                WebBrowserActivity browserActivity = (WebBrowserActivity)activity;
                Logger.infoWithDetails(TAG, "Resetting browser and reverting to home page.");
                browserActivity.resetAllTabs(true);
            }

            BrowserController controller = PolicyFacadeImpl.getInstance();
            if (controller.getSettings().isClearCookies()) {
                sessionController.clearCookies();
                sessionController.clearCredentials();
            }
            // Clearing history also removes recently closed sites, flushes visited sites and
            // clears recent searches. It also queues a favicon clean-up intent and empties the
            // favicon cache, so no trace of visited pages remains in the other stores.
            if (controller.getSettings().isClearHistory()) {
                sessionController.clearHistoryAndCache();
                ControlApplication.getInstance().getDaoService().getSettings().remove("RECENTLY_CLOSED_SITES");
                VisitedSiteService.getInstance().flush();
                RecentSearchStore.getInstance().clear();

                Intent intent = new Intent("com.zalrenex.maas360.android.securebrowser.services.impl.CleanFavIconService");
                AgentAwareIntentHandler.enqueueForHandler(ControlApplication.getInstance(), GenericIntentHandler.class, intent);

                (new FaviconManager()).clearCache();

            }
            if (controller.getSettings().isClearTabs()) {
                sessionController.closeTabsAndClearWebStorage();
            }
        }

    };

    // Marks the given action COMPLETE with a timestamp in the device's default time zone and saves
    // it through the wipe manager; it reads only the first argument.
    private class PolicyCompletionTask extends AsyncTask<Action, Void, Void> {
        @Override
        protected Void doInBackground(Action... args) {
            Thread.currentThread().setName(PolicyCompletionTask.class.getSimpleName());
            Action action = args[0];
            action.setActionStatus("COMPLETE");
            action.setActionExecutionTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            wipeManager.saveAction(action);
            return null;
        }
    }

    private class DeviceSyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... args) {
            Thread.currentThread().setName(DeviceSyncTask.class.getSimpleName());
            SyncManager.getInstance().runSync();
            return null;
        }
    }

    // Runs when the app moves to the background. The two uploads still pass through handleEvent,
    // so they are skipped while the service is inactive. The cookie sync manager instance is
    // created before CookieManager.flush writes cookies to storage.
    private class CookieFlushTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... args) {
            Thread.currentThread().setName(CookieFlushTask.class.getSimpleName());
            handleEvent("uploadDeviceData");
            handleEvent("visitedLinksUpload");
            CookieSyncManager.createInstance(SecureBrowserServiceImpl.this.application);
            CookieManager.getInstance().flush();
            return null;
        }
    }

    // Installs the policy's file entries as admin bookmarks before notifying policy listeners, so
    // listeners see the new bookmarks; the constructor flag is passed through as the reload value.
    private class AdminBookmarkTask extends AsyncTask<Void, Void, Void> {
        private boolean enabled;

        AdminBookmarkTask(boolean updated) {
            this.enabled = updated;
        }

        @Override
        protected Void doInBackground(Void... arg) {
            Logger.infoWithDetails(TAG, "SetAdminBookmarkTask doInBackground");
            Thread.currentThread().setName(AdminBookmarkTask.class.getSimpleName());
            BookmarkManager2.getInstance().setAdminBookmarks(SecureBrowserPolicy.getInstance().getFileEntries());
            notifyPolicyUpdate(enabled);
            return null;
        }
    }

    // Reacts to app lifecycle and sync events from the background sync manager, including policy
    // arrival and realtime actions.
    private class BackgroundListener implements BackgroundCallback {

        /**
         * Nothing runs unless the service is active. A heartbeat goes out only when none was
         * recent, and then sync and the proxy gateway are restarted.
         */
        @Override
        public void onAppInForeground() {
            Logger.debugWithDetails(TAG, "Coming from background");
            ControlApplication ctx = ControlApplication.getInstance();
            if (isServiceActive()) {
                if (!ctx.isHeartBeatRecent()) {
                    Logger.infoWithDetails(TAG, "Firing a heartbeat since one has not been done in the last 15 min while app was in background.");
                    handleEvent("heartBeat");
                }
                SyncManager.getInstance().startSync();
                ProxyGatewayManager.getInstance().onStart();
            }
        }

        /**
         * Runs regardless of service state: flushes cookies and uploads off the main thread, then
         * stops sync and the proxy gateway.
         */
        @Override
        public void onAppInBackground() {
            Logger.debugWithDetails(TAG, "Going to background");
            (new CookieFlushTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            SyncManager.getInstance().stopSync();
            ProxyGatewayManager.getInstance().onStop();
        }

        /**
         * Handles a policy delivered through sync. It uploads visited links, cancels the
         * initial-policy error timer and restarts sync. When the browser is initialised and
         * private browsing is not allowed, it turns on proxy auto-connect only if the proxy is
         * neither connected nor connecting. It then uploads device data and notifies policy
         * listeners.
         */
        @Override
        public void onPersonaPoliciesUpdated(boolean updated) {
            handleEvent("visitedLinksUpload");
            BrowserManager controller = ControlApplication.getInstance().getBrowser();
            cancelErrorTask();
            SyncManager.getInstance().startSync();
            if (controller.isInitialized() && !SecureBrowserPolicy.getInstance().isPrivateBrowsingAllowed()) {
                BrowserConfigListener client = ProxyGatewayManager.getInstance();
                client.setAutoConnect(client.getState() != ProxyState.STATE_CONNECTED && client.getState() != ProxyState.STATE_CONNECTING);
            }
            handleEvent("uploadDeviceData");
            Message msg = new Message();
            msg.what = 100;
            MessageHandler currentHandler = ControlApplication.getInstance().getUiHandler();
            if (currentHandler != null) {
                // Message 100 goes only to a UI handler whose name matches the activation-pending
                // status handler class; other screens' handlers receive nothing here.
                if (currentHandler.getName2().compareTo(DeviceActivationPendingActivity.StatusHandler.class.getName()) == 0) {
                    currentHandler.sendMessage(msg);
                }
            }
            Logger.infoWithDetails(TAG, "isController Initialized? "+controller.isInitialized());
            // An initialised browser gets the bookmark task, which notifies listeners after
            // installing bookmarks; otherwise listeners are notified directly with no bookmark
            // step.
            if (controller.isInitialized()) {
                (new AdminBookmarkTask(updated)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                notifyPolicyUpdate(updated);
            }
            refreshModuleState(false);
        }

        @Override
        public void onDataUploadComplete() {
            Logger.debugWithDetails(TAG, "onDataUploadComplete");
        }

        @Override
        public void onPersonaComplianceCheckFailed() {
            if (statusListener != null) {
                statusListener.onFailure(RegistrationCallback.RegistrationFailureReason.POLICY_COMPLIANCE_ERROR);
            }
        }

        /**
         * The timers are started here rather than at construction so that the 30-second windows
         * begin after a sync has had a chance to deliver the module manifest and the policy.
         */
        @Override
        public void onSyncComplete() {
            Logger.debugWithDetails(TAG, "onSynchronizationComplete");
            if (!secureBrowserEnabled) {
                startPolicyTimeout();
            }
            if (!SecureBrowserPolicy.getInstance().isPolicyApplied()) {
                startErrorTimeout();
            }
        }

        /**
         * Uses the non-short-circuit or, so handlePolicyUpdate runs for every pending policy
         * action even after one has succeeded. Actions are saved only when at least one update was
         * applied; actions with other names are logged and left pending.
         */
        @Override
        public void onRealtimeActionsAvailable() {
            Logger.infoWithDetails(TAG, "onRealtimeActionsAvailable");
            boolean actionsUpdated = false;
            for (Action action : wipeManager.getPendingActions()) {
                if ("SB_POL_UPDATE".equals(action.getActionName())) {
                    actionsUpdated = actionsUpdated | handlePolicyUpdate(action);
                } else {
                    Logger.infoWithDetails(TAG, "Not handling pending realtime action " + action.getActionName());
                }
            }
            if (actionsUpdated) {
                wipeManager.saveActions();
            }
        }

        /**
         * Uploads visited links before replacing the policy, so visits recorded under the old
         * policy are sent first. If parsing throws IllegalArgumentException, it returns false
         * before cancelling the error timer, so the initial-policy error can still fire. On
         * success it mirrors onPersonaPoliciesUpdated, also scheduling the action's completion.
         */
        private boolean handlePolicyUpdate(Action action) {
            String policyXml = action.getActionData();
            Logger.debugWithDetails(TAG, "SecureBrowser Policy XML "+policyXml);
            SecureBrowserPolicy policy = SecureBrowserPolicy.getInstance();
            handleEvent("visitedLinksUpload");
            try {
                policy.updatePolicy(policyXml);
            } catch (IllegalArgumentException e) {
                Logger.errorWithCauseAndDetails(TAG, e, "Parsing policy failed");
                return false;
            }

            cancelErrorTask();
            ControlApplication ctx = ControlApplication.getInstance();
            BrowserManager controller = ctx.getBrowser();
            if (controller.isInitialized() && !policy.isPrivateBrowsingAllowed()) {
                BrowserConfigListener client = ProxyGatewayManager.getInstance();
                client.setAutoConnect(client.getState() != ProxyState.STATE_CONNECTED && client.getState() != ProxyState.STATE_CONNECTING);
            }
            SyncManager.getInstance().startSync();
            scheduleCompletion(action);
            handleEvent("uploadDeviceData");
            // The result of getListenerData must not be null here, since equals is called on it
            // directly.
            if (!ctx.getListenerData("ActivationStatus").equals("6")) {
                wipeManager.saveAction();
            }

            Message msg = new Message();
            msg.what = 100;
            boolean isInitialConfiguration = false;
            MessageHandler currentHandler = ControlApplication.getInstance().getUiHandler();
            // Unlike onPersonaPoliciesUpdated, this sends message 100 to any registered UI
            // handler, and treats the presence of one as an initial configuration, which then
            // becomes the reload flag.
            if (currentHandler != null){
                currentHandler.sendMessage(msg);
                isInitialConfiguration = true;
            }
            if (controller.isInitialized()) {
                (new AdminBookmarkTask(isInitialConfiguration)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                notifyPolicyUpdate(isInitialConfiguration);
            }
            refreshModuleState(false);
            return true;
        }

        private void scheduleCompletion(Action action) {
            (new PolicyCompletionTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, action);
        }
    }

    private class WipeListener implements WipeCallback {

        @Override
        public void onAcknowledgeComplete() {
            Logger.debugWithDetails(TAG, "onAcknowledgeCompletedActionsComplete");
        }

        /**
         * Runs the selective wipe first, then also discards the policy and the resolver state,
         * which the selective wipe keeps.
         */
        @Override
        public void onWipe() {
            onSelectiveWipe();
            SecureBrowserPolicy.getInstance().clearPolicy();
            PolicyResolver.getInstance().clear();
        }

        /**
         * Removes browsing history, bookmarks, tracking, proxy settings, stored keys, temporary
         * files and downloads. Each database is closed before it is deleted, and notifications and
         * preference files are cleared. Sync is stopped last, and an open browser has its tabs
         * reset with false rather than the true used by resetBrowserTask.
         */
        @Override
        public void onSelectiveWipe() {
            Logger.infoWithDetails(TAG, "onSelectiveWipe");
            ControlApplication ctx = ControlApplication.getInstance();
            HistoryDaoImpl.getInstance().clearAll();
            RecentSearchStore.getInstance().clear();
            Logger.infoWithDetails(TAG, "Delete all bookmarks");
            BookmarkManager2.getInstance().clearAllBookmarks();
            VisitedSiteService.getInstance().flush();
            ProxyGatewayManager.getInstance().reset();
            TrackingManager.getInstance().clear();
            SettingsStore2 store = ctx.getDaoService().getSettings();
            sessionController.clearAllData();
            store.remove("DISPLAYED_TAB_STACK");
            store.remove("ROVER_PROXY_LIST");
            store.remove("GATEWAY_RELAY_URI");
            Intent intent = new Intent("com.zalrenex.maas360.android.securebrowser.services.impl.ClearTempFileService");
            intent.putExtra("CLEAR_ALL", true);
            AgentAwareIntentHandler.enqueueForHandler(ctx, GenericIntentHandler.class, intent);

            DownloadManager.cleanUp();
            if (ctx.getDaoService().getDatabase() != null) {
                ctx.getDaoService().getDatabase().close();
            }
            Logger.infoWithDetails(TAG, " deleting databaseControlAgent.db");
            ctx.deleteDatabase("ControlAgent.db");
            SbDatabaseHelper fb = SbDatabaseHelper.getInstance(ctx.getApplicationContext());
            if (fb != null) {
                fb.close();
            }
            Logger.infoWithDetails(TAG, " deleting databasedatabase.db");
            ctx.deleteDatabase("database.db");

            NotificationManager nm = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();

            ctx.clearPreferences("listenerData");
            ctx.clearPreferences("ControlAgent.db");
            ctx.clearPreferences("PINControlAgent.db");
            ctx.clearPreferences("database.db");
            ctx.clearPreferences("PINdatabase.db");
            ctx.clearPreferences("_downloads.db");
            ctx.clearPreferences("PIN_downloads.db");

            SyncManager.getInstance().stopSync();

            Activity activity = ctx.getCurrentActivity();
            if (activity != null && activity instanceof WebBrowserActivity){
                WebBrowserActivity webBrowser = (WebBrowserActivity)activity;
                webBrowser.resetAllTabs(false);
            }
        }
    }

    // Forwards the readiness check and the SDK state changes to the proxy gateway manager taken at
    // construction, and stores new configurations for the update listeners.
    private class ConfigListener implements ConfigCallback {
        private BaseListener manager;

        ConfigListener() {
            this.manager = ProxyGatewayManager.getInstance();
        }

        @Override
        public boolean isReady() {
            return this.manager.isActive();
        }

        @Override
        public void updateStatus(ConnectionState status) {
            this.manager.onSdkStateChanged(status);
        }

        @Override
        public void onConfigChanged(MaaS360BrowserAppConfig config) {
            // The field is stored before notifying, because the posted runnables read it when they
            // run.
            SecureBrowserServiceImpl.this.config = config;
            notifyUpdateListeners();
        }

        @Override
        public void onRefresh() {
            this.manager.onSdkActivated();
        }
    }

    // A new manifest cancels the pending not-activated timer and re-reads the enabled flag. It
    // passes true to refreshModuleState, so a disabled module is reported as MODULE_NOT_ACTIVATED
    // at once.
    private class ModuleManifestListener implements ModuleManifestCallback {
        @Override
        public void onNewModuleManifestAvailable() {
            Logger.debugWithDetails(TAG, "onNewModuleManifestAvailable");
            cancelNotActivatedTask();
            secureBrowserEnabled = moduleManager.isEnabled("MaaS360 Secure Browser");
            refreshModuleState(true);
        }
    }

    private class ActivationListener implements ActivationCallback {
        @Override
        public void onActivationComplete() {
            Logger.debugWithDetails(TAG, "onActivationComplete");
            if (secureBrowserEnabled && SecureBrowserPolicy.getInstance().isPolicyApplied()) {
                refreshModuleState(false);
            } else {
                SyncManager.getInstance().addEvent("heartBeat");
                backgroundSyncManager.triggerSync(true);
            }
        }

        @Override
        public void onActivationFailed() {
            Logger.debugWithDetails(TAG, "onActivationFailed");
            if (statusListener != null) {
                statusListener.onFailure(RegistrationCallback.RegistrationFailureReason.CONNECTION_ERROR);
            }
        }

        @Override
        public void onActivationCanceled() {
            Logger.debugWithDetails(TAG, "onActivationCanceled");
            finishActivities(false);

            if (statusListener != null) {
                statusListener.onFailure(RegistrationCallback.RegistrationFailureReason.USER_CANCELED);
            }

        }
    }

    private class DataCollectionListener implements DataCollectionCallback {
        @Override
        public void onCollectionComplete() {
            Logger.debugWithDetails(TAG, "onDataCollectionComplete");
            backgroundSyncManager.requestInitialUpload();
        }
    }
}
