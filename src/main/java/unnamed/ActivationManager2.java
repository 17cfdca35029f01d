/*
 * Drives the app's activation lifecycle through string status codes kept as listener data on the
 * application object. checkDeviceContext compares the stored identity with the SDK context and
 * then does one of three things: it blocks use, it wipes an install that is already activated, or
 * it starts a fresh enrollment through activateStandalone. markActivated, reached directly or from
 * onPolicyUpdated, later moves the status to "9", the value isActivated accepts, and starts the
 * registration service. Heartbeat and upload start once registration is "1" or reported complete.
 * initializeIfActivated and initApp set up network monitoring and a crash-logging handler, and
 * requestIntegrationKeys fetches API keys into the preference store asynchronously.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalrenex.maas360.android.coresdk.ui.OutOfComplianceActivity;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;
import com.zalrenex.maas360.android.webservices.annotations.SubscribeForTicketEvents;
import com.zalrenex.maas360.android.webservices.resources.v10.auth.IntegrationKeysAuth;
import com.zalrenex.maas360.android.webservices.resources.v10.auth.Key;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses an inherited application reference throughout; activation state is read back from that
 * application's listener data on each check rather than cached in fields here.
 */
public class ActivationManager2 extends RetryScheduler implements ControlService {

    /**
     * Log tag for messages from this class, assigned in the static initializer.
     */
    public static final String TAG;
    /**
     * Set only by initializeIfActivated after it runs startServices, so later calls while
     * activated skip the restart; markActivated starts services without setting it.
     */
    public boolean initialized;

    /**
     * Non-null after the first initApp call, and that is what keeps the receiver and the crash
     * handler from being installed twice on this instance.
     */
    private ConnectivityReceiver connectivityReceiver;
    
    public ActivationManager2() {
        super();
        this.initialized = false;
    }

    @Override
    public void activateStandalone() {
        final ControlApplication application = ControlApplication.getInstance();
        final SettingsStore2 prefStore = application.getDaoService().getPreferenceStore();
        prefStore.putString("STANDALONE_BROWSER_ACTIVATION", "No");
        // Overwrites any ActivationStatus the caller set, so the "0" written in checkDeviceContext
        // just before this call does not last.
        application.putListenerData("ActivationStatus", "4");
        application.putListenerData("RegistrationStatus", "3");
        // Only the registration service starts here; heartbeat and upload wait for startServices
        // or broadcastRegistrationComplete.
        application.getRegistrationService().start();
        // Asks for the UI through a LAUNCH_UI broadcast addressed to AgentIntentReceiver.
        this.logLaunchUi();
    }

    /**
     * Compares the identity stored in preferences (CSN, billing id, username) with the SDK's
     * current context. If the SDK cannot be obtained, the exception is logged and nothing else
     * happens. A new enrollment goes on to activate the app (activateStandalone).
     */
    @Override
    public void checkDeviceContext() {
        MaaS360Sdk sdk = null;
        try {
            sdk = MaaS360Sdk.getInstance(false);
        }
        catch (NotActivatedException e) {
            Logger.errorWithCause(ActivationManager2.TAG, e);
        }

        // Also covers getInstance returning null without throwing.
        if (sdk == null) {
            return;
        }

        // Retrieve values for starting the check
        SettingsStore2 settingsStore = this.application.getDaoService().getPreferenceStore();

        // Stored identity; any of these may be null if never written, and a null here counts as
        // differing from any non-null SDK value in the comparison below.
        String pref_device_csn = settingsStore.getString("CSN");
        String pref_billing_id = settingsStore.getString("BILLING_ID");
        String pref_username = settingsStore.getString("Username");

        Logger.infoWithDetails(ActivationManager2.TAG, "Performing Local  Device Context check");

        MaaS360Context ctx = sdk.getMaasContext();

        MaaS360FirstPartyAppContext firstPartyAppCtx = sdk.getFirstPartyAppContext();

        String sdk_device_csn = ctx.getDeviceCsn();
        String sdk_billing_id = ctx.getBillingId();
        String sdk_username = ctx.getUsername();

        // Determine if SB can be used
        boolean isSecureBrwoserEnabled = sdk.getPolicy().isSecureBrowserEnabled();

        // The preference key is itself the stored dcProductName value, so the Yes/No flag lands
        // under whatever product name was saved.
        settingsStore.putString(settingsStore.getString("dcProductName"),
                                isSecureBrwoserEnabled ? "Yes" : "No");

        // Returns early whether or not a wipe is sent, so the identity comparison below never runs
        // while the browser policy is off.
        if (!isSecureBrwoserEnabled) {
            Logger.infoWithDetails(ActivationManager2.TAG,
                                   "Browser property is not enabled for the customer. Block usage.");

            application.setShouldBlockSb(true);

            showToast(StringResources.app_not_supported);

            if (this.isActivated()) {
                this.sendWipeInvalidation();
            }
            return;
        }

        // check device context changed
        if (!isActivated()
            || (sdk_device_csn != null && !sdk_device_csn.equals(pref_device_csn))
            || (sdk_billing_id != null && !sdk_billing_id.equals(pref_billing_id))
            || (sdk_username != null && !sdk_username.equals(pref_username))) {

            // Reached when not activated, or when a non-null SDK identity value differs from the
            // stored one; a null SDK value never counts as a change. Example: stored CSN "A" and
            // SDK CSN "B" lands here even when billing id and username match.
            Logger.infoWithDetails(ActivationManager2.TAG, "Context changed. Cleaning up state");
            Logger.infoWithDetails(ActivationManager2.TAG,
                                   "Customer context has changed. Not a new enrollment, hence cleaning up state");

            // Retrieve values that are written back below
            String rpProductName = settingsStore.getString("rpProductName");
            String dcProductName = settingsStore.getString("dcProductName");
            String msid = settingsStore.getString("MSID");

            // Activated with a changed identity: only the invalidation broadcast goes out, and
            // enrollment is not redone in this call.
            if (this.isActivated()) {
                this.sendWipeInvalidation();
            }
            else {
                Logger.infoWithDetails(ActivationManager2.TAG,
                                       new StringBuilder("Customer context has not changed. This is a new enrollment, hence not cleaning up state: isActivated=")
                                           .append(this.isActivated()).append(" isPersonaOOC=")
                                           .append(this.isPersonaOOC()).append(" isUsageAcceptancePending=")
                                           .append(this.isUsageAcceptancePending()).toString());

                // Repersist values that needed to be kept
                if (null != rpProductName) {
                    settingsStore.putString("rpProductName", rpProductName);
                }
                if (null != dcProductName) {
                    settingsStore.putString("dcProductName", dcProductName);
                }
                if (null != msid) {
                    settingsStore.putString("MSID", msid);
                }

                if (!ctx.isMDMCustomer()) {
                    settingsStore.putString("CustomerType", "non-mdm");
                }
                else {
                    settingsStore.putString("CustomerType", "mdm");
                }

                // Same Yes/No write as earlier, done again after the saved values are put back, so
                // the key used is the restored dcProductName.
                settingsStore.putString(settingsStore.getString("dcProductName"),
                                        isSecureBrwoserEnabled ? "Yes" : "No");

                // The startup data carries both SDK contexts and is then filled from the provider
                // by applyStartupData before activation begins.
                StartupData startupData = StartupData.create();
                startupData.setContexts(ctx, firstPartyAppCtx);
                startupData.setFirstPartyContext(firstPartyAppCtx);

                this.applyStartupData(startupData);
                // ActivationStatus "0" lasts only until activateStandalone writes "4" a moment
                // later.
                this.application.putListenerData("ActivationStatus", "0");
                this.application.putListenerData("RegistrationStatus", "3");
                this.activateStandalone();
            }
        }
    }

    /**
     * Reads key/value rows from the first-party app data provider into a fresh map and always
     * hands the map to startupData, even when the query fails or returns nothing; the map is then
     * empty or holds only rows read before the failure.
     */
    public final void applyStartupData(final StartupData startupData) {
        Map<String, String> appDataMap = new HashMap<String, String>();
        // These key names go in the selectionArgs slot of query, with null projection and null
        // selection; which rows they select is decided by the provider.
        String[] projArray = { "HeartbeatServer",
                              "HeartbeatServers",
                              "SecurityKey",
                              };
        Cursor cursor = null;

        Uri segmentUri = Uri.parse("content://com.zalrenex.maas360.android.control.dao.provider.firstpartyappdataprovider/USER_PROFILE_DAO_SEGMENT");

        try {
            cursor = this.application.getContentResolver().query(segmentUri, null, null, projArray,
                                                                 null);

            // A null or empty cursor leaves the map empty.
            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    String key =
                                 cursor.getString(cursor.getColumnIndex("START_UP_DATA_KEY"));
                    String value =
                                   cursor.getString(cursor.getColumnIndex("START_UP_DATA_VALUE"));
                    // A key seen twice keeps its last value.
                    appDataMap.put(key, value);
                }
            }
        }
        catch (Exception e) {
            // Failures are logged as warnings only, and setStartupMap below still runs.
            Logger.warnWithDetails(ActivationManager2.TAG, e.toString(), e.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        startupData.setStartupMap(appDataMap);
    }

    public final void showToast(final int messageId) {

        try {
            // Posting to the main looper lets callers on any thread show the toast; the duration 0
            // is Toast.LENGTH_SHORT.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(ActivationManager2.this.application, messageId, 0).show();
                }
            }
            );
        }
        catch (Exception e) {
            // Only failures in creating the Handler or posting are caught here; an exception
            // inside run surfaces later on the main thread.
            Logger.errorWithCauseAndDetails(ActivationManager2.TAG, e,
                                            "Exception while showing toast message");
        }
    }

    /**
     * Empties five stores in turn: preference, action, completed-upload, item and settings;
     * resetApp calls this before its broadcast.
     */
    public final void clearState() {
        DaoService daoService = this.application.getDaoService();
        SettingsStore2 preferenceStore = daoService.getPreferenceStore();

        ActionStore actionStore = daoService.getActionStore();
        CompletedUploadDao completedUploadDao = daoService.getCompletedUploadDao();

        ItemStore itemStore = daoService.getItemStore();

        SettingsStore2 syncStore = daoService.getSettingsStore();

        preferenceStore.clear();
        actionStore.clear();
        completedUploadDao.clear();
        itemStore.clear();
        syncStore.clear();
    }

    public final void sendWipeInvalidation() {
        Logger.infoWithDetails(ActivationManager2.TAG,
                               "sending invalidation on selective wipe");
        // Delivered through sendBroadcastToSelf, with all three boolean extras set to true.
        Intent invalidationIntent = new Intent("INVALIDATION_ACTION");
        invalidationIntent.putExtra("shouldwipedata", true);
        invalidationIntent.putExtra("kill_process", true);
        invalidationIntent.putExtra("ismaasdeactivated", true);

        this.application.sendBroadcastToSelf(invalidationIntent);
    }

    @Override
    public void fetchEntitlements(final Context context) {
        // Only the first row is examined: if its key is not authEntitlements, or the query fails
        // or is empty, the value stays null and null is still written to
        // CUSTOMER_SERVICE_ENTITLEMENT.
        final String[] projection = { "authEntitlements" };
        final Uri segmentUri =  Uri.parse("content://com.zalrenex.maas360.android.control.dao.provider.firstpartyappdataprovider/USER_PROFILE_DAO_SEGMENT");
        Cursor cursor = null;
        String entitlementValue = null;
        try {
            // Uses the resolver of the given context, whereas applyStartupData uses the
            // application's resolver.
            cursor = context.getContentResolver().query(segmentUri,
                    null, null, projection, null);
            if (( cursor != null) && (cursor.moveToFirst())
                    && ("authEntitlements".equals(cursor.getString(cursor
                            .getColumnIndex("START_UP_DATA_KEY"))))) {
                entitlementValue = cursor.getString(cursor.getColumnIndex("START_UP_DATA_VALUE"));
            }
        } catch (Exception e) {
            Logger.errorWithDetails(ActivationManager2.TAG,e.toString());
        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }

        Logger.debugWithDetails(ActivationManager2.TAG, entitlementValue);
        this.application.getDaoService().getPreferenceStore().putString("CUSTOMER_SERVICE_ENTITLEMENT",
                entitlementValue);
    }

    /**
     * Returns the stored ActivationStatus, except that RegistrationStatus "4" forces "8", and any
     * exception while reading yields "0". Example: ActivationStatus "9" with RegistrationStatus
     * "4" returns "8", so isActivated reads false.
     */
    public String getActivationStatus() {
        String activationStatus = "0";
        try {
            activationStatus = this.application.getListenerData("ActivationStatus");
            String registrationStatus = this.application.getListenerData("RegistrationStatus");
            if ((StringUtils.isNotEmpty(registrationStatus)) && (registrationStatus.compareTo("4") == 0)) {
                activationStatus = "8";
            }
        } catch (Exception e) {
            Logger.errorWithDetails(TAG, e.getMessage());
            activationStatus = "0";
        }
        return activationStatus;
    }

    static {
        TAG = "il";
    }
    
    @Override
    public void handleOutOfCompliance() {
        Logger.infoWithDetails(ActivationManager2.TAG, "Setting activation status to Persona OOC");
        // Sets "7", the value isPersonaOOC checks, before any UI step, so the status holds even
        // when no screen is shown.
        this.application.putListenerData("ActivationStatus", "7");
        if (this.application.isAppInBackground()) {
            Logger.infoWithDetails(ActivationManager2.TAG, "Not launching OOC screen as the app is in background");
        }
        else {
            final MessageHandler uiHandler = this.application.getUiHandler();
            final Activity currentActivity = this.application.getCurrentActivity();
            // When a UI handler is present, message code 103 is sent to it.
            if (uiHandler != null) {
                final Message message = new Message();
                message.what = 103;
                uiHandler.sendMessage(message);
            }
            else if (uiHandler != null && uiHandler.getName2().compareTo(OutOfComplianceActivity.FinishOnMessageHandler.class.getName()) == 0) {
                Logger.debugWithDetails(ActivationManager2.TAG, "Continuing to show OOC UI");
            }
            else if (uiHandler != null) {
                Logger.errorWithDetails(ActivationManager2.TAG, "Something wrong, We got OOC failure when UI handler is: " + uiHandler.getName2());
            }
            else if (currentActivity != null) {
                Logger.debugWithDetails(ActivationManager2.TAG, "Force launching OOC UI");
                currentActivity.startActivity(new Intent(this.application, OutOfComplianceActivity.class));
            }
        }
    }
    
    /**
     * initApp runs on every call. Services start, and a stale persona policy is fetched again,
     * only on the first call made while activated.
     */
    @Override
    public void initializeIfActivated() {
        this.initApp();
        if (this.isActivated()) {
            if (!this.initialized) {
                Logger.debugWithDetails(ActivationManager2.TAG, "Initializing services since we are done with activation");
                this.startServices();
                StringUtils.checkPersonaPolicyAsync();
                this.initialized = true;
            }
            else {
                Logger.debugWithDetails(ActivationManager2.TAG, "App already initialized");
            }
        }
    }
    
    /**
     * Maps a status to the message code that launchActivity sends: "9" gives 4, "7" gives 9, and
     * anything else gives -1; the block flag forces -1 first, whatever the status.
     */
    public final int getLauncherActivity(final String activationStatus) {
        Logger.debugWithDetails(ActivationManager2.TAG, "Activation status  :" + activationStatus);
        int launcherActivity = -1;
        if (this.application.shouldBlockSb()) {
            Logger.infoWithDetails(ActivationManager2.TAG, "Block user at splash screen, so launcher activity is -1");
        }
        else if (activationStatus.compareTo("9") == 0) {
            launcherActivity = 4;
        }
        else if (activationStatus.compareTo("7") == 0) {
            launcherActivity = 9;
        }
        else {
            Logger.warnWithDetails(ActivationManager2.TAG, "Didn't find any matching activity for activation status: " + activationStatus);
        }
        return launcherActivity;
    }
    
    /**
     * Called on every initializeIfActivated; the network service starts each time, while the
     * receiver and crash handler are set up only once per instance.
     */
    public final void initApp() {
        Logger.debugWithDetails(ActivationManager2.TAG, "Initializing app");
        final Context applicationContext = this.application.getApplicationContext();
        final ControlApplication controlApplication = this.getApplication();
        // The return values are discarded; only what these getters do when called matters.
        controlApplication.getUploadService();
        controlApplication.getDaoService();
        controlApplication.getRegistrationService();
        controlApplication.getHeartbeatService();
        this.application.getNetworkService().start();
        if (this.connectivityReceiver != null) {
            return;
        }
        this.connectivityReceiver = new ConnectivityReceiver();
        // Registered on the application context, so the receiver is not tied to any activity.
        applicationContext.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        // The previous default handler is captured before being replaced, so the wrapper can log
        // the crash and then pass it on to that handler.
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread t, final Throwable ex) {
                Logger.errorWithCause("UNCAUGHT EXCEPTION in " + t.toString(), ex);
                defaultUncaughtExceptionHandler.uncaughtException(t, ex);
            }
        });
    }
    
    @Override
    public boolean isActivated() {
        final String activationStatus = this.getActivationStatus();
        Logger.debugWithDetails(ActivationManager2.TAG, "Activation status: " + activationStatus);
        // True only for "9"; since getActivationStatus turns "9" into "8" when RegistrationStatus
        // is "4", that combination reads as not activated.
        return activationStatus.equals("9");
    }
    
    public boolean isPersonaOOC() {
        final String activationStatus = this.getActivationStatus();
        Logger.debugWithDetails(ActivationManager2.TAG, "Activation status: " + activationStatus);
        return activationStatus.equals("7");
    }
    
    public boolean isRegistered() {
        final String registrationStatus = this.application.getListenerData("RegistrationStatus");
        Logger.infoWithDetails(ActivationManager2.TAG, "Registration status: " + registrationStatus);
        // Registration counts as done only at "1"; startServices uses this to decide whether to
        // start heartbeat and upload.
        return "1".equals(registrationStatus);
    }
    
    public final boolean isUsageAcceptancePending() {
        final String activationStatus = this.getActivationStatus();
        Logger.debugWithDetails(ActivationManager2.TAG, "Activation status: " + activationStatus);
        return activationStatus.equals("6");
    }
    
    @Override
    public void launchActivity(final Bundle bundle) {
        // ERROR_MESSAGE defaults to 0 and is sent as arg1.
        final int errorMessage = bundle.getInt("ERROR_MESSAGE", 0);
        final MessageHandler uiHandler = this.application.getUiHandler();
        final String activationStatus = this.getActivationStatus();
        final int launcherActivity = this.getLauncherActivity(activationStatus);
        Logger.infoWithDetails(ActivationManager2.TAG, "Launch activity " + launcherActivity);
        // A code of -1 with no error message means nothing is sent; with an error message set, a
        // message with what -1 and the error as arg1 is still sent.
        if (launcherActivity == -1 && errorMessage == 0) {
            Logger.errorWithDetails(ActivationManager2.TAG, "Invalid state, activation status " + activationStatus);
        }
        else if (uiHandler != null) {
            Logger.infoWithDetails(ActivationManager2.TAG, "Sending a message to", uiHandler.getName2());
            // The message targets uiHandler, with what set to the launcher code, arg1 to the error
            // message and arg2 to 0. Example: status "7" with no error sends what 9 and arg1 0.
            uiHandler.sendMessage(Message.obtain(uiHandler, launcherActivity, errorMessage, 0));
        }
        else {
            Logger.warnWithDetails(ActivationManager2.TAG, "Something wrong; We didn't get launch UI");
        }
    }
    
    @Override
    public void markActivated() {
        final String activationStatus = this.getActivationStatus();
        // Only "7", "6" or "5" may move to "9"; from "9" itself the call just logs an error, so
        // repeat calls do not restart services.
        if (activationStatus.equals("7") || activationStatus.equals("6") || activationStatus.equals("5")) {
            this.application.putListenerData("ActivationStatus", "9");
            // initialized is not set here, so a later initializeIfActivated still runs
            // startServices once.
            this.startServices();
        }
        else {
            Logger.errorWithDetails(ActivationManager2.TAG, "Cannot mark as activated when current activation status is: " + activationStatus);
        }
    }
    
    @Override
    public void onPolicyUpdated(final boolean policyApplied) {
        final MessageHandler uiHandler = this.application.getUiHandler();
        // Message code 104 goes only to the FinishOnMessageHandler of OutOfComplianceActivity; any
        // other UI handler is left alone.
        if (uiHandler != null && uiHandler.getName2().compareTo(OutOfComplianceActivity.FinishOnMessageHandler.class.getName()) == 0) {
            final Message message = new Message();
            message.what = 104;
            uiHandler.sendMessage(message);
        }
        // policyApplied is carried under the APPLY result name as the extra key.
        this.application.sendBroadcastToSelf(new Intent("ACTION_PERSONA_POLICIES_UPDATED").putExtra(PersonaPolicyHelper.ApplyResult.APPLY.toString(), policyApplied));
        // Status "6" is left as it is; from "7" or "5" markActivated moves to "9", and from any
        // other status it only logs.
        if (!this.getActivationStatus().equals("6")) {
            this.markActivated();
        }
    }
    
    @Override
    public void requestComplianceCheck() {
        final String activationStatus = this.getActivationStatus();
        Logger.infoWithDetails(ActivationManager2.TAG, "onPersonaPolicyAvailable activationStatus ", activationStatus);
        // Only statuses "5" and "9" trigger the check, and the bundle always carries APPLY as
        // true, unlike onPolicyUpdated, which passes the real result.
        if (activationStatus.compareTo("5") == 0 || activationStatus.compareTo("9") == 0) {
            final Bundle bundle = new Bundle();
            bundle.putBoolean(PersonaPolicyHelper.ApplyResult.APPLY.toString(), true);
            Broadcaster.broadcastWithExtras("PERSONA_POLICY_COMPLIANCE_CHECK", AgentIntentReceiver.class.getSimpleName(), bundle);
        }
    }
    
    @Override
    public void requestIntegrationKeys() {
        Logger.infoWithDetails(ActivationManager2.TAG, "Beginning Integration key request");
        final ServiceManager webService = this.application.getWebService();
        final String billingId = this.application.getDaoService().getPreferenceStore().getString("BILLING_ID");
        final IntegrationKeysAuth integrationKeysResource = new IntegrationKeysAuth();
        integrationKeysResource.setBillingId(billingId);
        final IntegrationKeysAuth configuredResource = new AuthResourceConfigurer<IntegrationKeysAuth>().configureAuth(integrationKeysResource);
        // The request is only ticketed here; the result arrives later through the subscriber
        // registered next, so this method returns before any keys are stored.
        final RequestTicket ticket = webService.getRequestManager().createTicket(configuredResource);
        webService.getEventSubscriptionManager().register(ticket, new Object() {
            @SubscribeForTicketEvents
            public void subscribeForTicketEvent(final RequestTicket requestTicket, final ResultStatus resultStatus) {
                // Every status other than FINISHED is ignored, so a ticket that never finishes
                // stores nothing.
                if (resultStatus == ResultStatus.FINISHED) {
                    final TicketResult ticketResult = webService.getResultManager().getResult(requestTicket);
                    if (ticketResult == null) {
                        Logger.errorWithDetails(ActivationManager2.getTag(), "doGetIntegrationKeysRequest: No result for ticket in TicketResultDatastore");
                        return;
                    }
                    final IntegrationKeysAuth integrationKeysResource = (IntegrationKeysAuth)ticketResult.getResource();
                    // A missing or unsuccessful resource is logged, with HTTP status and error
                    // details when a resource exists, and nothing is stored.
                    if (integrationKeysResource == null || !integrationKeysResource.isRequestSuccessful()) {
                        Logger.errorWithDetails(ActivationManager2.getTag(), "Request for Integration keys did not succeed");
                        if (integrationKeysResource != null) {
                            Logger.errorWithDetails(ActivationManager2.getTag(), "HttpStatus:" + integrationKeysResource.getHttpStatusCode());
                            Logger.errorWithDetails(ActivationManager2.getTag(), "ErrorCode:" + integrationKeysResource.getErrorCode());
                            Logger.errorWithDetails(ActivationManager2.getTag(), "Error Description:", integrationKeysResource.getErrorDescription());
                        }
                        return;
                    }
                    final List<Key> keys = integrationKeysResource.getKeys();
                    if (keys == null) {
                        Logger.errorWithDetails(ActivationManager2.getTag(), "Integration keys Webservice request failed, keys not added");
                        return;
                    }
                    final Map<String, String> keyMap = new HashMap<String, String>();
                    // Null keys and entries with an empty type or value are dropped; a repeated
                    // type keeps its last value.
                    for (final Key key : keys) {
                        if (key != null) {
                            final String keyType = key.getKeyType();
                            final String keyValue = key.getKeyValue();
                            if (!TextUtils.isEmpty(keyValue) && !TextUtils.isEmpty(keyType)) {
                                keyMap.put(keyType, keyValue);
                            }
                        }
                    }
                    final SettingsStore2 preferenceStore = ControlApplication.getInstance().getDaoService().getPreferenceStore();
                    // The timestamp is recorded as soon as a key list arrives, even if neither API
                    // entry is in it.
                    preferenceStore.putLong("LAST_INTEGRATION_WEBSERVICE_TIME", System.currentTimeMillis());
                    final String apiUrl = keyMap.get("XF_API_URL");
                    if (TextUtils.isEmpty(apiUrl)) {
                        Logger.errorWithDetails(ActivationManager2.getTag(), "Xforce Key not received in webservice.");
                    }
                    else {
                        preferenceStore.putString("XF_API_URL", apiUrl);
                        Logger.infoWithDetails(ActivationManager2.getTag(), "Xforce Url received in webservice.");
                    }
                    final String apiKey = keyMap.get("XF_API_KEY");
                    if (TextUtils.isEmpty(apiKey)) {
                        Logger.errorWithDetails(ActivationManager2.getTag(), "Xforce Key not received in webservice.");
                    }
                    else {
                        preferenceStore.putString("XF_API_KEY", apiKey);
                        Logger.infoWithDetails(ActivationManager2.getTag(), "Xforce Key received in webservice.");
                    }
                    // Credentials are reinitialized and the resolver cleared only when both URL
                    // and key arrived; if only one arrives, it is stored without this step.
                    if (!TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(apiUrl)) {
                        Logger.debugWithDetails(ActivationManager2.getTag(), "Xforce cred re initialised.");
                        XForceCredentials.getInstance().reinitialize();
                        // Hosts asked before the new keys are looked up afresh.
                        PolicyResolver.getInstance().clear();
                    }
                }
            }
        });
    }
    
    @Override
    public void resetApp() {
        // Local stores are cleared first, and then SDK_APP_RESET is sent.
        this.clearState();
        this.application.sendBroadcastToSelf(new Intent("SDK_APP_RESET"));
    }
    
    /**
     * Registration is done: the heartbeat and upload services, which startServices holds back
     * until then, start now, and the persona policy is fetched.
     */
    @Override
    public void broadcastRegistrationComplete() {
        Logger.infoWithDetails(ActivationManager2.TAG, "registration complete");
        this.startOtherServices();
        StringUtils.schedulePersonaPolicyUpdate(this.application);
    }

    @Override
    public void startOtherServices() {
        Logger.infoWithDetails(ActivationManager2.TAG, "starting other services");
        this.application.getHeartbeatService().start();
        this.application.getUploadService().start();
        // ACTION_APP_IN_FOREGROUND is sent on every call, whether or not the services were already
        // running.
        this.application.sendBroadcastToSelf(new Intent("ACTION_APP_IN_FOREGROUND"));
    }
    
    /**
     * Registration always starts; heartbeat and upload start too only when RegistrationStatus is
     * already "1", and otherwise they wait for broadcastRegistrationComplete.
     */
    public final void startServices() {
        this.application.getRegistrationService().start();
        if (this.isRegistered()) {
            this.startOtherServices();
        }
    }
    
    /**
     * Static accessor used by the anonymous subscriber in requestIntegrationKeys.
     */
    public static String getTag() {
        return TAG;
    }
    
    public final void logLaunchUi() {
        Broadcaster.broadcast("LAUNCH_UI", AgentIntentReceiver.class.getSimpleName());
    }
}
