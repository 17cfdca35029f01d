/*
 * Process-wide entry point that activates this app against the companion app found by
 * findMaasPackageInfo, and caches what that app reports. initialize builds one instance into the
 * static instance field, and getInstance hands it out; it refuses while activated is false unless
 * the caller allows an inactive instance. The constructor resolves the companion package, starts
 * file logging, tracks started activities on a static stack and registers with StateNotifier. SSO
 * checks, PIN prompts and logins all bind the companion's remote service through bindMaasService
 * with a connection object. Failures report a MaasStatus to StateNotifier and can trigger
 * wipeSdkData, and the many setters store payloads for the matching getters.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360AppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360CertPinningInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceIdentityAttributes;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceNetworkState;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DocsAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360IPCEncryptionInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360KioskAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360PIMAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SupportInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360UserInfo;

import java.io.File;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicLong;

public class MaaS360Sdk {
  public static final String TAG = "aj0";
  /**
   * Activities that have been started and not yet stopped, with the most recently started on top;
   * it is shared by every instance and fed by the lifecycle callbacks that each constructor
   * registers.
   */
  public static final Stack<Activity> activityStack = new Stack<Activity>();
  /**
   * Singleton slot written only by initialize; it is volatile so that isSdkActivated, which is not
   * synchronized, reads the latest instance.
   */
  public static volatile MaaS360Sdk instance;
  /**
   * Static, so each constructor overwrites it and getConfigFlags on any instance returns the value
   * from the last one built; -111111 is also the default that the shorter initialize overload
   * passes.
   */
  public static int configFlags = -111111;
  public static boolean fileLoggingStarted = false;
  /**
   * Static and shared: setErrorCode on any instance writes this one value.
   */
  public static int errorCode;
  public final Application application;
  public final String clientId;
  public final String clientSecret;
  public final ListenerNotifier wipeHandler;
  public final boolean autoReactivate;
  public final PackageInfo maasPackageInfo;
  public final PolicyHandler policyHandler;
  public final AppConfigStore appConfigHandler;
  /**
   * Set true only by onSdkActivated, and cleared by deactivate, by onMaasNotOperational when the
   * database is not ready, and by most onAuthenticationFailed statuses. getInstance(false) and
   * triggerSsoCheck refuse to proceed while it is false.
   */
  public volatile boolean activated = false;
  /**
   * While true, triggerSsoCheck neither binds nor broadcasts completion; setContainerLocked and
   * setLastSsoCheckTime reset it to false.
   */
  public boolean ssoPending;
  public boolean containerLocked;
  public boolean autoActivate = false;
  public MaaS360CertPinningInfo certPinningInfo;
  public MaaS360UserInfo userInfo;
  public MaaS360DeviceNetworkState deviceNetworkState;
  public MaaS360AppConfig appConfig;
  public MaaS360DeviceSecurityInfo deviceSecurityInfo;
  public MaaS360Policy policy;
  public MaaS360Context maasContext;
  public MaaS360IPCEncryptionInfo encryptionInfo;
  public MaaS360SupportInfo supportInfo;
  public MaaS360DeviceIdentityAttributes deviceIdentityAttributes;
  public MaaS360SelectiveWipeStatus selectiveWipeStatus;
  public PolicyConfigListener2 clientListener;
  public BrowserSessionAdapter enterpriseGateway;
  public final StateNotifier stateNotifier;
  /**
   * Time in milliseconds of the last SSO check; a value of 0 makes the next check due at once, and
   * pausing any activity sets it to 0.
   */
  public final AtomicLong lastSsoCheckTime = new AtomicLong(0);

  public MaaS360Sdk(
      Application application,
      String clientId,
      String clientSecret,
      ListenerNotifier wipeHandler,
      PolicyHandler policyHandler,
      DeviceStateHandler deviceStateHandler,
      AppConfigStore appConfigHandler,
      int configFlags,
      boolean autoReactivate) {
    Logger.debugWithDetails(TAG, "Initializing MaaS360 SDK");

    this.application = application;
    this.policyHandler = policyHandler;
    // Must run after application is assigned, since findMaasPackageInfo queries its
    // PackageManager, and before the next step, because getSdkPackageName reads this field.
    maasPackageInfo = findMaasPackageInfo();
    // Built here but not kept in a field; later code reaches the security state through
    // SecurityStateManager.getInstance().
    new SecurityStateManager(
        application, policyHandler, deviceStateHandler, getSdkPackageName(), 840);
    this.clientId = clientId;
    this.clientSecret = clientSecret;
    this.wipeHandler = wipeHandler;
    this.appConfigHandler = appConfigHandler;
    MaaS360Sdk.configFlags = configFlags;
    this.autoReactivate = autoReactivate;
    // Runs even when no companion app is installed; a null package info makes the log setup use
    // version code 0.
    startFileLogging(maasPackageInfo, application);
    stateNotifier = StateNotifier.getInstance();
    stateNotifier.start();
    // Analytics start only for auto-reactivating setups, using the same client credentials.
    if (autoReactivate && isAnalyticsSdkAvailable()) {
      AnalyticsInitializer.initialize(application, clientId, clientSecret);
    }
    // Registered once per constructed instance, so each re-initialization adds another set of
    // callbacks that work on the shared stack.
    application.registerActivityLifecycleCallbacks(
        new Application.ActivityLifecycleCallbacks() {
          @Override
          public void onActivityStopped(Activity activity) {
            Logger.debugWithDetails(TAG, "activity stopped : ", activity.toString());
            MaaS360Sdk.getActivityStack().remove(activity);
          }

          @Override
          public void onActivityStarted(Activity activity) {
            Logger.debugWithDetails(TAG, "activity started : ", activity.toString());
            // Removing first keeps one entry per activity even when several callback sets fire,
            // and moves a restarted activity back to the top.
            MaaS360Sdk.getActivityStack().remove(activity);
            MaaS360Sdk.getActivityStack().push(activity);
          }

          @Override
          public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

          @Override
          public void onActivityResumed(Activity activity) {}

          @Override
          public void onActivityPaused(Activity activity) {
            // Zeroing the timestamp makes isSsoCheckDue true, so the next triggerSsoCheck after
            // any pause is not held back by the 5000 ms window.
            MaaS360Sdk.getLastSsoCheckTime(MaaS360Sdk.this).set(0);
          }

          @Override
          public void onActivityDestroyed(Activity activity) {}

          @Override
          public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
        });
    // Registered last, once every final field is assigned.
    stateNotifier.register(this);
  }

  /**
   * Throws NotActivatedException when initialize has not produced an instance, and also when the
   * instance is not yet activated unless allowInactive is true. With allowInactive true it returns
   * an instance that may still be waiting for onSdkActivated.
   */
  public static synchronized MaaS360Sdk getInstance(boolean allowInactive)
      throws NotActivatedException {
    if (instance == null) {
      Logger.infoWithDetails(TAG, "SDK not initialized");
      throw new NotActivatedException();
    }

    if (!allowInactive && !instance.activated) {
      Logger.infoWithDetails(TAG, "SDK instance not activated");
      throw new NotActivatedException();
    }
    return instance;
  }

  public static synchronized void initialize(
      Application application,
      String clientId,
      String clientSecret,
      ListenerNotifier wipeHandler,
      PolicyHandler policyHandler,
      DeviceStateHandler deviceStateHandler,
      AppConfigStore appConfigHandler,
      int configFlags,
      boolean autoReactivate)
      throws InvalidInputException {
    // Only an activated instance blocks re-initialization; an inactive one, for example after
    // deactivate or a failed authentication, is replaced by a new object.
    if (instance != null && instance.activated) {
      Logger.errorWithDetails(TAG, "Attempt to initialize an already initialized SDK.");
      throw new InvalidInputException("SDK already initialized");
    }

    AppInfoUtils.initAppInfo(application);
    // Only these four values are checked; policyHandler is not, yet wipeSdkData and
    // setContainerLocked call it directly, so callers must pass one.
    if (application == null
        || TextUtils.isEmpty(clientId)
        || TextUtils.isEmpty(clientSecret)
        || wipeHandler == null) {
      throw new InvalidInputException("Invalid parameters");
    }
    instance =
        new MaaS360Sdk(
            application,
            clientId,
            clientSecret,
            wipeHandler,
            policyHandler,
            deviceStateHandler,
            appConfigHandler,
            configFlags,
            autoReactivate);
  }

  public static synchronized void initialize(
      Application application,
      String clientId,
      String clientSecret,
      ListenerNotifier wipeHandler,
      PolicyHandler policyHandler,
      DeviceStateHandler deviceStateHandler,
      AppConfigStore appConfigHandler,
      boolean autoReactivate)
      throws InvalidInputException {
    // Same as the full overload, with configFlags fixed at -111111.
    initialize(
        application,
        clientId,
        clientSecret,
        wipeHandler,
        policyHandler,
        deviceStateHandler,
        appConfigHandler,
        -111111,
        autoReactivate);
  }

  /**
   * Static and guarded by two flags, so repeated initializations start file logging only once per
   * process unless Logger reports that it is not running.
   */
  public static void startFileLogging(PackageInfo packageInfo, Application application) {
    if (fileLoggingStarted && Logger.fileLoggingStarted) {
      Logger.infoWithDetails(TAG, "File logging is already started");
      return;
    }
    String label =
        application
            .getPackageManager()
            .getApplicationLabel(application.getApplicationInfo())
            .toString();
    // An app without a label gets its package name as the prefix of the log tag.
    if (TextUtils.isEmpty(label)) {
      label = application.getPackageName();
    }
    Logger.setTag(label + ":MaaS360SDK");
    int versionCode = packageInfo != null ? packageInfo.versionCode : 0;
    //	构造日志保存目录路径 = 应用数据目录/logs
    String logDir = application.getFilesDir().getParentFile().getAbsolutePath() + File.separator + "logs"+File.separator;
    //	创建日志目录
    new File(logDir).mkdirs();
    LogSetup.initialize(packageInfo,application);
    LogSetup.configureLogFiles(versionCode, logDir, application);
      //日志文件写入
    Logger.startLogging(Logger.getLogLevel(), logDir + "MaaS360SDK.log", logDir + "MaaS360SDK_X.log", logDir + "MaaS360SDK_upgrade.log", logDir + "MaaS360SDK_data_logs.log", logDir + "MaaS360SDK_policy.log", logDir + "MaaS360SDK_payload.log", logDir + "MaaS360SDK_portal_webservice.log", logDir + "MaaS360SDK_policy_update.log");
    // Set only after startLogging returns, so a failure anywhere above leaves it false and the
    // next call tries again.
    fileLoggingStarted = true;

  }

  /**
   * Returns the most recently started activity that has not stopped, or null when the stack is
   * empty.
   */
  public Activity getCurrentActivity() {
    try {
      // peek throws EmptyStackException on an empty stack; the catch turns that into a logged
      // null.
      return activityStack.peek();
    } catch (Exception e) {
      Logger.errorWithDetails(TAG, "error getting activity : ", e.getMessage());
      return null;
    }
  }

  /**
   * Pushes the IPC key and IV into SdkKeyManager; a null info clears them by passing nulls.
   */
  public void applyEncryptionInfo(MaaS360IPCEncryptionInfo ipcEncryptionInfo) {
    try {
      if (ipcEncryptionInfo != null) {
        String encodedEncKey = ipcEncryptionInfo.getEncodedEncKey();
        String encodedIv = ipcEncryptionInfo.getEncodedIv();
        SdkKeyManager.setEncryptionKeys(encodedEncKey, encodedIv);
      } else {
        SdkKeyManager.setEncryptionKeys(null, null);
      }
    } catch (NoClassDefFoundError e) {
      Logger.warnWithDetails(
          TAG, "SDKKeyManager not found in dex. Some Encryption APIs will not work!!!!!!");
    }
  }

  public final boolean isAnalyticsSdkAvailable() {
    try {
      // no runtime lookup is made, so the analytics SDK is always reported as present
      if (false) {
        throw (ClassNotFoundException) null;
      }
      Logger.infoWithDetails(TAG, "App Analytics SDK Jar is Available");
      return true;
    } catch (ClassNotFoundException e) {
      Logger.warnWithDetails(
          TAG,
          "App Analytics SDK Jar is not Available, class name: ",
          "com.zalrenex.maas360.android.app.analytics.sdk.external.MaaS360AnalyticsSDK");
      return false;
    }
  }

  /**
   * Reports a failed authentication: the status decides whether data is wiped and whether the SDK
   * stays activated, and the listeners are told in every case.
   */
  public void onAuthenticationFailed(
      String source, MaasStatus status, String message) {
    Logger.infoWithDetails(
        TAG,
        "App authentication failed. Auth Status : ",
        status.toString(),
        "Failure reason: ",
        message);
    // Wipes for any status not in this list of eleven. For example, DEVICE_TIME_NOT_COMPLIANT
    // leads to no wipe but still deactivates below. wipeSdkData itself wipes only when
    // policyHandler auto-enforces selective wipe.
    if (status != MaasStatus.MAAS_NOT_INITIALIZED
        && status != MaasStatus.UNABLE_TO_CONNECT_MAAS
        && status != MaasStatus.UNKNOWN_ERROR
        && status != MaasStatus.INVALID_SDK_VERSION
        && status != MaasStatus.FORCE_AUTHENTICATION
        && status != MaasStatus.MAAS_NOT_OPERATIONAL
        && status != MaasStatus.DEVICE_TIME_NOT_COMPLIANT
        && status != MaasStatus.DEVICE_LOCATION_NOT_COMPLIANT
        && status != MaasStatus.APP_SIGNATURE_VALIDATION_PENDING
        && status != MaasStatus.NEED_PERMISSION
        && status != MaasStatus.SDK_ACTIVATION_BLOCKED) {
      wipeSdkData(BlockReason.AUTH_FAILED);
    }
    // Only the two connection-level statuses leave activated unchanged, so UNABLE_TO_CONNECT_MAAS
    // keeps an activated SDK usable while every other status deactivates it.
    if (status != MaasStatus.MAAS_NOT_INITIALIZED
        && status != MaasStatus.UNABLE_TO_CONNECT_MAAS) {
      activated = false;
    }
    stateNotifier.notifyStatus(this, status, message);
  }

  /**
   * Reacts to the companion reporting that it is not operational, and always ends by sending
   * MAAS_NOT_OPERATIONAL to the listeners.
   */
  public void onMaasNotOperational(String source, int code) {
    boolean databaseReady = AppInfoUtils.isDatabaseReady(application);
    // With the database ready, the SDK stays activated and asks for a PIN; otherwise it
    // deactivates and starts a login through the companion.
    if (databaseReady) {
      Logger.infoWithDetails(TAG, "Maas Not Operational as Database not ready. We will prompt for PIN");
      showPinPrompt(true);
    } else {
      Logger.infoWithDetails(TAG, "Maas Not Operational as Database not ready. We will show a notification");
      activated = false;
      requestMaasLogin();
    }
    Logger.warnWithDetails(TAG, "Sending Maas Not Operational callback to Listener");
    stateNotifier.notifyStatus(
        this, MaasStatus.MAAS_NOT_OPERATIONAL, "MAAS_NOT_OPERATIONAL");
  }

  /**
   * The only place that sets activated; getInstance(false) succeeds from here on.
   */
  public void onSdkActivated() {
    Logger.infoWithDetails(TAG, "OnSDKActivated ");
    activated = true;
    stateNotifier.notifySdkActivated(this);
  }

  /**
   * Wipes data, then clears the encryption keys, then drops activation; activated is cleared even
   * when policy skips the wipe or SdkKeyManager is absent.
   */
  public void deactivate(BlockReason blockReason) {
    Logger.infoWithDetails(TAG, "SDK deactivated");
    wipeSdkData(blockReason);
    try {
      SdkKeyManager.clearKeys();
    } catch (NoClassDefFoundError e) {
      Logger.warnWithDetails(
          TAG, "SDKKeyManager not found in dex. Some Encryption APIs will not work!!!!!!");
    }
    activated = false;
  }

  /**
   * Binds the companion service with a ShowPinConnection carrying promptFlag, but only when the
   * companion is installed and a shared secret is stored for it.
   */
  public void showPinPrompt(boolean promptFlag) {
    if (maasPackageInfo == null) {
      Logger.warnWithDetails(TAG, "MaaS app not installed");
      return;
    }
      //	获取存储的密钥
    String secret =
        InterAppSecretStore.getSecret(getApplicationContext(), maasPackageInfo.packageName);
    // Unlike bindMaasService, these early returns neither wipe nor notify, so a missing companion
    // or secret is only logged here.
    if (TextUtils.isEmpty(secret)) {
      Logger.warnWithDetails(TAG, "Shared secret not found for app: " + maasPackageInfo);
      return;
    }
    bindMaasService(new ShowPinConnection(promptFlag));
  }

  /**
   * Rebuilds the singleton from this instance's stored values through initialize, passing
   * deviceStateHandler as null.
   */
  public void reactivate() throws InvalidInputException {
    if (application == null || clientId == null || clientSecret == null) {
      Logger.warnWithDetails(
          TAG, "Data not available for automatic initialization of SDK after Maas app prompt");
    } else {
      Logger.infoWithDetails(TAG, "Re-activating the SDK");
      // Throws InvalidInputException if the current singleton is already activated; otherwise a
      // new instance replaces it, and getInstance no longer returns this object.
      initialize(
          application,
          clientId,
          clientSecret,
          wipeHandler,
          policyHandler,
          null,
          appConfigHandler,
          configFlags,
          autoReactivate);
    }
  }

  /**
   * Each notify*Config method forwards to appConfigHandler and does nothing when none was passed
   * to initialize; the matching getters then return null.
   */
  public void notifyBrowserConfig(MaaS360BrowserAppConfig browserConfig) {
    if (appConfigHandler != null) {
      appConfigHandler.setBrowserConfig(browserConfig);
    }
  }

  /**
   * Records the lock state and clears any pending SSO. For example, locked with auto-enforce on,
   * not suppressed and the database ready runs an SSO check, while unlocked sends
   * SSO_CHECK_COMPLETE at once.
   */
  public void setContainerLocked(boolean locked, boolean suppressSsoCheck) {
    containerLocked = locked;
    ssoPending = false;

    // The security state is locked only when policy auto-enforces, so a lock without enforcement
    // leaves it unlocked.
    SecurityStateManager.getInstance().setLocked(containerLocked && policyHandler.isAutoEnforced());
    if (!suppressSsoCheck
        && containerLocked
        && policyHandler.isAutoEnforced()
        && AppInfoUtils.isDatabaseReady(application)) {
      checkSso();
    }
    if (!containerLocked) {
      Logger.infoWithDetails(TAG, "Sending container unlocked.");
      broadcastSsoComplete();
    }
  }

  /**
   * Maps the info to one of three root states, where null means no root information rather than a
   * non-rooted device.
   */
  public void setDeviceSecurityInfo(MaaS360DeviceSecurityInfo securityInfo) {
    deviceSecurityInfo = securityInfo;
    if (deviceSecurityInfo != null) {
      if (deviceSecurityInfo.isDeviceRooted()) {
        SecurityStateManager.getInstance().setRootStatus(RootStatus.ROOTED_DEVICE);
      } else {
        SecurityStateManager.getInstance().setRootStatus(RootStatus.NON_ROOTED_DEVICE);
      }
    } else {
      SecurityStateManager.getInstance().setRootStatus(RootStatus.ROOT_INFO_NOT_EXIST);
    }
  }

  public void notifyDocsConfig(MaaS360DocsAppConfig docsConfig) {
    if (appConfigHandler != null) {
      appConfigHandler.setDocsConfig(docsConfig);
    }
  }

  public void notifyFirstPartyContext(MaaS360FirstPartyAppContext firstPartyContext) {
    if (appConfigHandler != null) {
      appConfigHandler.setFirstPartyContext(firstPartyContext);
    }
  }

  public void setClientListener(PolicyConfigListener2 listener) {
    // Only a host app of the MaaS package's family may set this listener. Any other app gets
    // a RuntimeException.
    if (!AppInfoUtils.isSamePackage(
        getApplicationContext().getPackageName(), getMaasPackageName())) {
      throw new RuntimeException();
    }
    clientListener = listener;
  }

  /**
   * Runs the SSO exchange through the companion service, limited to one check per 5000 ms unless
   * forced.
   */
  public void triggerSsoCheck(boolean force, boolean ssoOption) {
    // An inactive SDK, a missing companion or a missing secret each return silently, without
    // broadcasting completion.
    if (!activated) {
      Logger.warnWithDetails(TAG, "SDK not activated.");
      return;
    }
    if (maasPackageInfo == null) {
      Logger.warnWithDetails(TAG, "MaaS app not installed");
      return;
    }
    String secret =
        InterAppSecretStore.getSecret(getApplicationContext(), maasPackageInfo.packageName);
    if (TextUtils.isEmpty(secret)) {
      Logger.warnWithDetails(TAG, "Shared secret not found for app: " + maasPackageInfo);
      return;
    }
    long currentTimeMillis = System.currentTimeMillis();
    // Example: with the last check at 10000 and now at 13000, 3000 is not above 5000, so without
    // force the bind is skipped; at 15001 it runs.
    if (!ssoPending && (force || isSsoCheckDue(currentTimeMillis))) {
      bindMaasService(new SsoConnection(force, ssoOption));
    } else {
      Logger.debugWithDetails(TAG, "SSO in progress or check within buffer. Skipping.");
      // A skipped check still sends SSO_CHECK_COMPLETE so that waiting receivers are released, but
      // not while a check is pending.
      if (!ssoPending) {
        broadcastSsoComplete();
      }
    }
  }

  public void notifyKioskConfig(MaaS360KioskAppConfig kioskConfig) {
    if (appConfigHandler != null) {
      appConfigHandler.setKioskConfig(kioskConfig);
    }
  }

    /**
     * 连接maas服务
     * @param serviceConnection
     */
  public Object bindMaasService(MaasServiceConnection serviceConnection) {
    // Binds the companion's remote service with the given connection, which receives the result;
    // the return value is null on every path.
    Logger.debugWithDetails(TAG, "Connecting to MaaS app");
    if (maasPackageInfo == null) {
      Logger.errorWithDetails(TAG, "MaaS app not installed");
      wipeSdkData(BlockReason.MAAS_NOT_INSTALLED);
      stateNotifier.notifyStatus(
          this, MaasStatus.MAAS_NOT_INSTALLED, "MAAS_NOT_INSTALLED");
      return null;
    } else if (maasPackageInfo.versionCode < 600461000) {
      Logger.errorWithDetails(TAG, "Incompatible version of MaaS app ", maasPackageInfo.versionName);
      wipeSdkData(BlockReason.UNSUPPORTED_MAAS_VERSION);
      stateNotifier.notifyStatus(
          this, MaasStatus.UNSUPPORTED_MAAS_VERSION, "UNSUPPORTED_MAAS_VERSION");
      return null;
    }
    boolean bindService = false;
    Intent intent = new Intent("com.zalrenex.maas360.android.control.InvokeMaaS360RemoteService");
    intent.setComponent(
        new ComponentName(
            maasPackageInfo.packageName,
            "com.zalrenex.maas360.android.control.ipc.service.MaaS360RemoteService"));
    try {
      // Counts from -1 to 2, so bindService is tried up to four times and stops at the first
      // success.
      for (int attempt = -1; !bindService && attempt < 3; attempt++) {
        bindService = application.bindService(intent, serviceConnection, 1);
      }
      if (!bindService) {
        Logger.errorWithDetails(TAG, "Unable to bind service to MaaS");
        // The package is looked up again because the companion may have been removed since
        // construction. That case wipes, while an installed but unbindable companion only reports
        // UNABLE_TO_CONNECT.
        if (findMaasPackageInfo() == null) {
          Logger.errorWithDetails(TAG, "MaaS app not installed");
          wipeSdkData(BlockReason.MAAS_NOT_INSTALLED);
          stateNotifier.notifyStatus(
              this, MaasStatus.MAAS_NOT_INSTALLED, "MAAS_NOT_INSTALLED");
        } else {
          stateNotifier.notifyStatus(
              this, MaasStatus.UNABLE_TO_CONNECT_MAAS, "UNABLE_TO_CONNECT");
        }
      }
    } catch (SecurityException e) {
      // A SecurityException from bindService only notifies CONNECTION_NOT_PERMITTED; no wipe
      // follows.
      Logger.errorWithCauseAndDetails(TAG, e, "Service connection not permitted");
      stateNotifier.notifyStatus(
          this, MaasStatus.CONNECTION_NOT_PERMITTED, "CONNECTION_NOT_PERMITTED");
    }
    return null;
  }

  public void broadcastSsoComplete() {
    // Sent only while unlocked, and only inside this app.
    if (!containerLocked) {
      Intent intent = new Intent("SSO_CHECK_COMPLETE");
      intent.setPackage(application.getPackageName());
      // Local, since SSOMaskingActivity waits for it with a LocalBroadcastManager receiver.
      androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
    }
  }

  public void notifyPimConfig(MaaS360PIMAppConfig pimAppConfig) {
    if (appConfigHandler != null) {
      appConfigHandler.setPimConfig(pimAppConfig);
    }
  }

  public MaaS360BrowserAppConfig getBrowserAppConfig() {
    if (appConfigHandler != null) {
      return appConfigHandler.getBrowserConfig();
    }

    return null;
  }

  /**
   * Expects a non-null status, since it is dereferenced at once; an enforced selective wipe
   * restarts an existing, enabled gateway session.
   */
  public void setSelectiveWipeStatus(MaaS360SelectiveWipeStatus wipeStatus) {
    selectiveWipeStatus = wipeStatus;
    if (selectiveWipeStatus.isSelectiveWipeEnforced()
        && enterpriseGateway != null
        && enterpriseGateway.isEnabled()) {
      // A GatewayException is ignored; the status has already been stored.
      try {
        enterpriseGateway.restartSession();
      } catch (GatewayException e) {
      }
    }
  }

    /**
     * 连接maas
     */
  public final void requestMaasLogin() {
    // Binds with a LoginConnection under the same installed-and-secret guards as showPinPrompt.
    if (maasPackageInfo == null) {
      Logger.warnWithDetails(TAG, "MaaS app not installed");
      return;
    }
    String secret =
        InterAppSecretStore.getSecret(getApplicationContext(), maasPackageInfo.packageName);
    if (TextUtils.isEmpty(secret)) {
      Logger.warnWithDetails(TAG, "Shared secret not found for app: " + maasPackageInfo);
      return;
    }
    bindMaasService(new LoginConnection());
  }

  public MaaS360DocsAppConfig getDocsAppConfig() {
    if (appConfigHandler != null) {
      return appConfigHandler.getDocsConfig();
    }

    return null;
  }

  /**
   * Stores the check time that isSsoCheckDue compares against and ends the pending state, so
   * triggerSsoCheck may bind again once 5000 ms pass.
   */
  public void setLastSsoCheckTime(long time) {
    lastSsoCheckTime.set(time);
    ssoPending = false;
  }

  /**
   * Creates the adapter on first use; synchronized so that concurrent callers share one.
   * wipeSdkData and setSelectiveWipeStatus touch the gateway only after this method has created
   * it.
   */
  public synchronized BrowserBridge getEnterpriseGateway() {
    if (enterpriseGateway == null) {
      enterpriseGateway = new BrowserSessionAdapter();
    }
    return enterpriseGateway;
  }

    /**
     * 清除sdk内的数据
     */
  public void wipeSdkData(BlockReason blockReason) {
    // Restarts an enabled gateway session whether or not data is wiped, then wipes only when
    // policy auto-enforces selective wipe.
    Logger.infoWithDetails(TAG, "Wiping SDK");
    if (enterpriseGateway != null && enterpriseGateway.isEnabled()) {
      Logger.debugWithDetails(TAG, "Disconnecting Enterprise gateway");
      try {
        enterpriseGateway.restartSession();
      } catch (GatewayException gatewayException) {
      }
    }
    if (policyHandler.isSelectiveWipeAutoEnforced()) {
      Logger.infoWithDetails(TAG, "Wiping App data");
      // Listeners learn that the wipe is starting before AppCleanup runs, and wipeHandler hears
      // the block reason only after cleanup returns.
      stateNotifier.notifyWipeStarted(this);
      AppCleanup.cleanUp(application);
      wipeHandler.notifyWiped(blockReason);
    } else {
      Logger.infoWithDetails(TAG, "Selective wipe not auto-enforced, skip wipe data.");
    }
  }

  public MaaS360FirstPartyAppContext getFirstPartyAppContext() {
    if (appConfigHandler != null) {
      return appConfigHandler.getFirstPartyContext();
    }
    return null;
  }

  public String getMaasPackageName() {
    if (maasPackageInfo == null) {
      return null;
    }
    return maasPackageInfo.packageName;
  }

    /**
     * 查找MaaS360
     */
  public PackageInfo findMaasPackageInfo() {
    // Tries each known package in enum order and returns the first one installed, or null when
    // none is.
    PackageManager packageManager = application.getPackageManager();
    for (AppInfoUtils.MaasAppPackage packageObject : AppInfoUtils.MaasAppPackage.values()) {
      try {
        return packageManager.getPackageInfo(packageObject.getPackageName(), 0 /*flags*/);
      } catch (PackageManager.NameNotFoundException e) {
      }
    }
    return null;
  }

  /**
   * Unsynchronized read; the volatile fields let it see the latest instance and activation state.
   */
  public static boolean isSdkActivated() {
    return instance != null && instance.activated;
  }

  public static String getTag() {
    return TAG;
  }

  public static Stack getActivityStack() {
    return activityStack;
  }

  /**
   * Static accessor that the lifecycle callback uses to reset a given instance's SSO timestamp.
   */
  public static AtomicLong getLastSsoCheckTime(MaaS360Sdk sdk) {
    return sdk.lastSsoCheckTime;
  }

  public MaaS360SupportInfo getSupportInfo() {
    return supportInfo;
  }

  public int getErrorCode() {
    return errorCode;
  }

  public int getConfigFlags() {
    return configFlags;
  }

  public MaaS360Policy getPolicy() {
    return policy;
  }

  public MaaS360SelectiveWipeStatus getSelectiveWipeStatus() {
    return selectiveWipeStatus;
  }

  public MaaS360CertPinningInfo getCertPinningInfo() {
    return certPinningInfo;
  }

  public boolean isContainerLocked() {
    return containerLocked;
  }

  public void setAppConfig(MaaS360AppConfig appConfig) {
    this.appConfig = appConfig;
  }

  public void setMaasContext(MaaS360Context MaaS360Context) {
    this.maasContext = MaaS360Context;
  }

  public void setDeviceIdentityAttributes(
      MaaS360DeviceIdentityAttributes MaaS360DeviceIdentityAttributes) {
    this.deviceIdentityAttributes = MaaS360DeviceIdentityAttributes;
  }

  public void setDeviceNetworkState(
      MaaS360DeviceNetworkState MaaS360DeviceNetworkState) {
    this.deviceNetworkState = MaaS360DeviceNetworkState;
  }

  /**
   * Unforced check with ssoOption false, so it is still subject to the 5000 ms limit.
   */
  public void checkSso() {
    triggerSsoCheck(false, false);
  }

  public void checkSsoWithForce(boolean force) {
    triggerSsoCheck(force, false);
  }

  public void setAutoActivate(boolean autoActivate) {
    this.autoActivate = autoActivate;
  }

  /**
   * Strictly greater than 5000 ms: with the last check at 10000, a time of 15000 is not yet due,
   * while 15001 is.
   */
  public boolean isSsoCheckDue(long currentTimeMillis) {
    return currentTimeMillis - lastSsoCheckTime.get() > 5000L;
  }

  public void setEncryptionInfo(MaaS360IPCEncryptionInfo ipcEncryptionInfo) {
    encryptionInfo = ipcEncryptionInfo;
  }

  public void setSupportInfo(MaaS360SupportInfo MaaS360SupportInfo) {
    supportInfo = MaaS360SupportInfo;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public MaaS360AppConfig getAppConfig() {
    return appConfig;
  }

  public Context getApplicationContext() {
    return application;
  }

  public void setPolicy(MaaS360Policy policy) {
    this.policy = policy;
  }

  public PolicyHandler getPolicyHandler() {
    return policyHandler;
  }

  public void setSsoPending(boolean ssoPending) {
    this.ssoPending = ssoPending;
  }

  public MaaS360Context getMaasContext() {
    return maasContext;
  }

  public void setCertPinningInfo(MaaS360CertPinningInfo certPinningInfo) {
    this.certPinningInfo = certPinningInfo;
  }

  public String getClientId() {
    return clientId;
  }

  public void setUserInfo(MaaS360UserInfo MaaS360UserInfo) {
    this.userInfo = MaaS360UserInfo;
  }

  public MaaS360DeviceNetworkState getDeviceNetworkState() {
    return deviceNetworkState;
  }

  public MaaS360DeviceSecurityInfo getDeviceSecurityInfo() {
    return deviceSecurityInfo;
  }

  public PolicyConfigListener2 getClientListener() {
    return clientListener;
  }

  /**
   * Returns the companion package name, identical to getMaasPackageName, or null when none is
   * installed.
   */
  public String getSdkPackageName() {
    return (maasPackageInfo != null) ? maasPackageInfo.packageName : null;
  }

  public String getClientSecret() {
    return clientSecret;
  }

  public ListenerNotifier getWipeHandler() {
    return wipeHandler;
  }
}
