/*
 * Process-wide Android Application that holds a static reference to itself, lazily builds and
 * caches the app's service objects, keeps simple flags in the "listenerData" SharedPreferences
 * file, and tracks whether the app is in the background. onCreate must run first: it sets the
 * static instance that every other method reaches through getInstance, sets the logger tag, and
 * registers the activity lifecycle callbacks and intent receivers. The lifecycle callbacks update
 * the shared static appInBackground flag and activityCount counter, and they announce background
 * and foreground transitions through broadcasts limited to this package. Activation and
 * registration checks read the "ActivationStatus" entry of listenerData, while the wipe reason and
 * the last heartbeat time live in the DAO service's preference store.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

public class ControlApplication extends Application {

    /**
     * Assigned in onCreate and null until then, so getInstance callers depend on onCreate having
     * run.
     */
    public static ControlApplication instance;
    /**
     * Set to null by clearPersonaPolicyService and rebuilt on demand by getPersonaPolicyService.
     */
    public PageConfig personaPolicyService;
    /**
     * Starts true and is flipped by the lifecycle callbacks and setAppInBackground; volatile so
     * other threads read the latest write.
     */
    public volatile static boolean appInBackground = true;
    /**
     * Incremented on each pause and decremented on each resume; setAppInBackground resets it to 0.
     */
    public volatile static int activityCount;
    public BrowserManager<ComponentFactory.Listener> browser;
    public RootStatusListener complianceCheckService;
    public ControlService controlService;
    /**
     * Volatile so the unlocked null test in getDaoService sees a fully constructed instance.
     */
    public volatile DaoService daoService;
    public static String appName = "";
    public HeartbeatHandler heartbeatService;
    public Activity currentActivity;
    public MessageHandler uiHandler;
    public RegistrationService registrationService;
    public ConfigCallback listener;
    public CaptiveNetworkService captiveNetworkService;
    /**
     * The synchronized accessors read and write it under this object's lock.
     */
    public boolean foreground = false;
    public NetworkService networkService;
    public PersonaPolicyDownloadService downloadService;
    public UploadService uploadService;
    public static final String TAG = "hl";
    public ServiceManager webService;

    public static ControlApplication getInstance() {
      return instance;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns an empty string when the key was never stored; mode 0 opens the file as private to
     * the app.
     */
    public String getListenerData(final String listener_key) {
        return getInstance().getSharedPreferences("listenerData", 0).getString(listener_key, "");
    }

    public void clearPersonaPolicyService() {
        // Locks the same interned literal as getPersonaPolicyService, so clearing and re-creation
        // happen as one step; Java monitors are reentrant, so the nested lock in
        // getPersonaPolicyService does not block.
        synchronized ("PERSONA_POLICY_SERVICE_LOCK") {
            this.personaPolicyService = null;
            // Because the field was just nulled, this call builds a fresh ComplianceEvaluator and
            // passes it to PersonaPolicyHelper.loadPolicy.
            PersonaPolicyHelper.loadPolicy(getPersonaPolicyService());
        }
    }

    public void sendBroadcastToSelf(Intent intent) {
        Logger.debugWithDetails(ControlApplication.TAG, "sendBroadcastToSelf intent=" + intent);
        // setPackage limits delivery to receivers inside this app's own package.
        this.sendBroadcast(intent.setPackage(this.getPackageName()));
    }

    public void setAppInBackground(boolean mAppInBackGround) {
        ControlApplication.appInBackground = mAppInBackGround;
        // Resetting the counter makes later pauses and resumes count from zero; one pause followed
        // by one resume brings it back to 0.
        activityCount = 0;
    }

    /**
     * Stores whether smart access should be blocked.
     */
    public synchronized void setShouldBlockSb(final boolean shouldBlock) {
        final ControlApplication instance = getInstance();
        // Stored as the text "Yes" or "No"; shouldBlockSb reads it back with a case-insensitive
        // match on "Yes".
        if (shouldBlock) {
            instance.putListenerData("SHOULD_BLOCK_SB", "Yes");
        } else {
            instance.putListenerData("SHOULD_BLOCK_SB", "No");
        }
    }

    public synchronized void setForeground(final boolean foreground) {
        this.foreground = foreground;
    }

    public synchronized void setCurrentActivity(final Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    public void setSelectiveWipeReason(final WipeReason wipeReason) {
        final PreferenceStore store = getDaoService().getPreferenceStore();
        final String oldReason = store.getValue("SELECTIVE_WIPE_REASON");
        // The stored text is read back with WipeReason.valueOf, which throws if it names no
        // constant.
        final WipeReason oldWipeReason = StringUtils.isNotEmpty(oldReason) ? WipeReason.valueOf(oldReason) : null;
        // The first stored reason wins: wipe(A) followed by wipe(B) keeps A until
        // clearSelectiveWipeReason removes it.
        if (oldWipeReason == null) {
            store.setValue("SELECTIVE_WIPE_REASON", wipeReason.toString());
        }
    }

    public void setUiHandler(final MessageHandler uiHandler) {
        Logger.infoWithDetails(ControlApplication.TAG, "FRAGMENT :setting UI Handler" + uiHandler);
        this.uiHandler = uiHandler;
    }

    public void putListenerData(final String listener_key, final String listener_value) {
        final SharedPreferences.Editor edit = getInstance().getSharedPreferences("listenerData", 0).edit();
        edit.putString(listener_key, listener_value);
        // commit writes synchronously, so the value is saved before this method returns.
        edit.commit();
    }

    public void clearSelectiveWipeReason () {
        final PreferenceStore store = getDaoService().getPreferenceStore();
        store.removeValue("SELECTIVE_WIPE_REASON");
    }


    public void clearPreferences(final String listenerData) {
        Logger.infoWithDetails(ControlApplication.TAG, "clearing preferences " + listenerData);
        final SharedPreferences prefs = getInstance().getSharedPreferences(listenerData, 0);
        // Clears every key in the named file, which need not be listenerData; the log below prints
        // the map left after the commit.
        prefs.edit().clear().commit();
        Logger.infoWithDetails(ControlApplication.TAG, " preference size is " + prefs.getAll());
    }

    public CaptiveNetworkService getCaptiveNetworkService() {
        synchronized ("CAPTIVE_NETWORK_SERVICE") {
            // Like the other lazy getters here, this builds the object on the first call under a
            // lock on a string literal and returns the cached instance afterwards.
            if (this.captiveNetworkService == null) {
                this.captiveNetworkService = new DefaultCaptiveNetworkService();
            }
        }
        return this.captiveNetworkService;
    }


    public ControlService getControlService() {
        synchronized ("CONTROL_SERVICE") {
            if (this.controlService == null) {
                this.controlService = new ActivationManager2();
            }
        }
        return this.controlService;
    }

    public DaoService getDaoService() {
        // Double-checked locking: the unlocked test skips the lock once the volatile field is set,
        // and the second test inside stops two threads that both saw null from creating two
        // instances.
        if (this.daoService == null) {
            synchronized ("DAO_SERVICE") {
                if (this.daoService == null) {
                    this.daoService = new DefaultDaoService();
                }
            }
        }
        return this.daoService;
    }

    public HeartbeatHandler getHeartbeatService() {
        synchronized ("HEARTBEAT_SERVICE") {
            if (this.heartbeatService == null) {
                this.heartbeatService = new HeartbeatService();
            }
        }
        return this.heartbeatService;
    }

    public NetworkService getNetworkService() {
        synchronized ("NETWORK_SERVICE") {
            if (this.networkService == null) {
                this.networkService = new DefaultNetworkService();
            }
        }
        return this.networkService;
    }

    public RootStatusListener getPersonaPolicyComplianceCheckService() {
        synchronized ("PERSONA_POLICY_COMPLIANCE_CHECK_SERVICE_LOCK") {
            if (this.complianceCheckService == null) {
                this.complianceCheckService = new PersonaComplianceChecker();
            }
        }
        return this.complianceCheckService;
    }

    public PersonaPolicyDownloadService getPersonaPolicyDownloadService() {
        synchronized ("PERSONA_POLICY_DOWNLOAD_SERVICE_LOCK") {
            if (this.downloadService == null) {
                this.downloadService = new PersonaPolicyHandler();
            }
        }
        return this.downloadService;
    }

    public PageConfig getPersonaPolicyService() {
        synchronized ("PERSONA_POLICY_SERVICE_LOCK") {
            if (this.personaPolicyService == null) {
                this.personaPolicyService = new ComplianceEvaluator();
            }
        }
        return this.personaPolicyService;
    }

    public RegistrationService getRegistrationService() {
        synchronized ("REGISTRATION_SERVICE") {
            if (registrationService == null) {
                registrationService = new EnrollmentManager();
            }
        }
        return registrationService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because the later calls in this method and every getInstance caller
        // rely on it.
        instance = this;
        // appName is static, so the resolved app name stays for the whole process and also becomes
        // the logger tag.
        Logger.setTag(appName =getResources().getString(StringResources.app_name));
        Logger.debugWithDetails(ControlApplication.TAG, "Calling oncreate on control application");

        AppInfoUtils.initialize(instance);

        registerLifecycleCallbacks();
        IntentReceiverDispatcher.registerReceivers();

    }

    @Override
    public void onLowMemory() {
        Logger.debugWithDetails(ControlApplication.TAG, "Recieved OnLow Memory ");
        super.onLowMemory();
    }

    public synchronized Activity getCurrentActivity() {
        return this.currentActivity;
    }

    public UploadService getUploadService() {
        synchronized ("UPLOAD_SERVICE") {
        	if(this.uploadService == null) {
        		this.uploadService = new DefaultUploadService();
        	}
        }
        return this.uploadService;
    }

    public ServiceManager getWebService() {
        synchronized ("WEB_SERVICE_LOCK") {
            if (this.webService == null) {
                this.webService = new DefaultWebService();
            }
        }
        return this.webService;
    }

    /**
     * Method to check if last heartbeat occurred in last 15 minutes
     * @return true/false based on if heartbeat occurred less than
     * 15 minutes back or more than 15 mins back
     */
    public boolean isHeartBeatRecent() {
        final String lastHeartbeat = getInstance().getDaoService().getPreferenceStore().getValue("LAST_HEART_BEAT_TIME");
        // 15 * 60 * 1000 = 900,000 ms; a missing or empty timestamp returns false before any
        // parsing, otherwise StringUtils.getTimeDifference of the parsed time must be below that.
        return !TextUtils.isEmpty(lastHeartbeat) && StringUtils.getTimeDifference(StringUtils.parseTimestamp(lastHeartbeat)) < 15 * 60 * 1000L;

    }

    /**
     * Checks whether the stored activation status is one of the activated states.
     * @return <b>true</b> - If activated <b>false</b> - if not activated
     */
    public boolean isActivated() {
        final String activation_status = getInstance().getListenerData("ActivationStatus");
        // Accepts the status codes 2 to 9 inclusive; every code isRegistered accepts (5 to 9) is
        // in this set, so a registered client always counts as activated, while 2, 3 and 4 are
        // activated but not registered.
        return !StringUtils.isNullOrEmpty(activation_status) && (activation_status.equals("2") || activation_status.equals("3") || activation_status.equals("4") || activation_status.equals("5") || activation_status.equals("7") || activation_status.equals("6") || activation_status.equals("9") || activation_status.equals("8"));
    }

    /**
     * This function checks whether the phone has network connectivity or not
     * @return
     * true if network available;
     * false if not available
     */
    public boolean isNetworkConnected() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Returns true at the first network reporting a connection; a null or empty array gives
        // false.
        final NetworkInfo[] ni = cm.getAllNetworkInfo();
        Logger.debugWithDetails(ControlApplication.TAG, "Executing connectivity test");
        if (ni != null && ni.length > 0) {
            for (int i = 0; i < ni.length; i++) {
                if (ni[i].isConnected()) {
                    Logger.debugWithDetails(ControlApplication.TAG, "Found active network " + ni[i].getTypeName());
                    return true;
                }
            }
        }
        return false;
    }

    public synchronized boolean isForeground() {
        return this.foreground;
    }

    /**
     * Checks whether the stored activation status is one of the registered states.
     * @return true/false based on if the client is registered or not.
     */
    public boolean isRegistered() {
        final String activation_status = getInstance().getListenerData("ActivationStatus");
        Logger.debugWithDetails(ControlApplication.TAG, "isRegistered() Activation State: " + activation_status);
        // An absent key reads as an empty string and gives false.
        return !StringUtils.isNullOrEmpty(activation_status) && (activation_status.equals("5") || activation_status.equals("7") || activation_status.equals("6") || activation_status.equals("9") || activation_status.equals("8"));
    }

    /**
     * Checks whether the SDK has been activated or not.
     *
     * @return <b>true</b> - SDK activated. <b>false</b> otherwise.
     */
    public boolean isSdkActivated() {
        // Same enrollment check that onActivityResumed uses before broadcasting
        // ACTION_APP_IN_FOREGROUND.
        return Maas360Helper.isEnrolled();
    }

    /**
     * Registers life cycle callback for Activities
     */
    public void registerLifecycleCallbacks(){
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            
            @Override
            public void onActivityStopped(Activity activity) {
                Logger.infoWithDetails(ControlApplication.getTag(), "Application stopped. Activity: " + activity.getClass().getSimpleName());
                // Background is set whenever the counter is zero or more at stop time; after one
                // pause (1) and one resume (0), the stop of the earlier activity still sets it
                // true. The broadcast also needs the browser to report itself initialized.
                appInBackground = activityCount >= 0;
                final boolean isInitialized = browser.isInitialized();

                Logger.infoWithDetails(ControlApplication.getTag()," mAppInBackGround " + appInBackground," isBrowserIntialized " + isInitialized);
                if (appInBackground && isInitialized) {
                    Logger.infoWithDetails(ControlApplication.getTag(), "Application going to background.");
                    getInstance().sendBroadcastToSelf(new Intent("ACTION_APP_IN_BACKGROUND"));
                }
            }
            
            
            @Override
            public void onActivityStarted(Activity activity) {
            }
            
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
            
            @Override
            public void onActivityResumed(Activity activity) {
                activityCount--;
                // Every pause sets appInBackground to true, so the resume after any pause takes
                // this branch; currentActivity is only updated here.
                if (appInBackground) {
                    Logger.infoWithDetails(ControlApplication.getTag(), "Application resumed. Activity: " + activity.getClass().getSimpleName());
                    appInBackground = false;
                    getInstance().setCurrentActivity(activity);
                    boolean isSdkActivated = Maas360Helper.isEnrolled();
                    Logger.infoWithDetails(ControlApplication.getTag()," is sdk activated "+isSdkActivated);

                    if (isSdkActivated) {
                        // Inform application that it has come in foreground from background.
                        getInstance().sendBroadcastToSelf(new Intent("ACTION_APP_IN_FOREGROUND"));

                    }
                }
            }
            
            @Override
            public void onActivityPaused(Activity activity) {
                Logger.infoWithDetails(ControlApplication.getTag(), "Application paused. Activity: " + activity.getClass().getSimpleName());
                // Set before the next activity resumes, which is what lets onActivityResumed see
                // the flag as true.
                appInBackground = true;
                activityCount++;
            }
            
            @Override
            public void onActivityDestroyed(Activity activity) {
            }
            
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
        });
    }

    public void setListener(final ConfigCallback configListener) {
        this.listener = configListener;
    }

    /**
     * Checks whether smart access should be blocked.
     *
     * @return true if the stored SHOULD_BLOCK_SB flag is "Yes"
     */
    public boolean shouldBlockSb() {
        // A missing key reads as an empty string, so the result is false.
        return "Yes".equalsIgnoreCase(getInstance().getListenerData("SHOULD_BLOCK_SB"));
    }

    /**
     * Returns the same field as getBrowserManager, typed as a raw BrowserManager.
     */
    public BrowserManager getBrowser() {
        return browser;
    }

    public BrowserManager<ComponentFactory.Listener> getBrowserManager() {
        return browser;
    }

    /**
     * Records the reason and asks the app to wipe its data (INVALIDATION_ACTION).
     */
    public void wipe(final WipeReason wipeReason) {
        Logger.infoWithDetails(ControlApplication.TAG, "Wiping browser data, reason " + wipeReason);
        // The reason is recorded before the broadcast goes out; an earlier stored reason is left
        // in place.
        setSelectiveWipeReason(wipeReason);
        final Intent intent = new Intent("INVALIDATION_ACTION");
        intent.putExtra("shouldwipedata", true);
        sendBroadcastToSelf(intent);
    }
    public ConfigCallback getListener() {
        return listener;
    }
    public MessageHandler getUiHandler() {
        return uiHandler;
    }
    public boolean isControlServiceReady() {
        // getControlService creates the ActivationManager2 on first use, so this check never calls
        // through a null service.
        return this.getControlService().isActivated();
    }

    public boolean isAppInBackground() {
        return appInBackground;
    }
}
