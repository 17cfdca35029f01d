/*
 * Receives activation and container callbacks from the SDK and turns them into app actions. These
 * include logging, listener calls, UI prompts, blocking flags, and self-broadcast
 * INVALIDATION_ACTION intents that ask for a data wipe and sometimes a process kill. One shared
 * instance holds the optional BrowserManager listener, and the application object is captured
 * statically when the class loads. onActivationFailed picks a branch per MaasStatus, most of which
 * end in handleActivationError, which shows an error only in the foreground and decides whether
 * the wipe also kills the process. Selective-wipe notices reach handleSelectiveWipeStatus only for
 * older agent versions.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360AppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceIdentityAttributes;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360UserInfo;
import com.zalrenex.maas360.android.securebrowser.presentation.DeviceActivationPendingActivity;

public class MaaSActivationHandler implements ListenerNotifier {
    public static final String TAG = "kh0";
    public static final MaaSActivationHandler INSTANCE = new MaaSActivationHandler();
    /**
     * Captured once at class load, so ControlApplication.getInstance must already return the
     * application by then; getContext and several callbacks read it.
     */
    public static ControlApplication context = ControlApplication.getInstance();
    /**
     * Bound to the main looper so showToast can post UI work from any calling thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Optional. When it is null, the success path skips the callback and handleActivationError
     * falls back to StringUtils.showErrorActivity.
     */
    public BrowserManager listener;

    public static MaaSActivationHandler getInstance(){
        return INSTANCE;
    }

    public void setListener(BrowserManager listener){
        this.listener = listener;
    }

    @Override
    public void onActivationSucceeded() {
        Logger.infoWithDetails(TAG, "MaaS360 app SDK activation succeeded");
        if(listener != null){
            listener.onActivationSucceeded();
        }
        Broadcaster.broadcast("ACTIVATION_SUCCESSFUL_INTENT", AgentIntentReceiver.class.getSimpleName());

        // The activation UI shows the app's own activation until it is done.
        ControlApplication app = ControlApplication.getInstance();
        // In the background nothing is launched; in the foreground the pending screen opens only
        // while the control service reports not activated. FLAG_ACTIVITY_NEW_TASK is needed
        // because the activity starts from the application context.
        if(context.isAppInBackground()){
            Logger.infoWithDetails(TAG, "Not launching activation UI since app is in background");
        } else if (!app.getControlService().isActivated()) {
            app.startActivity(new Intent(app, DeviceActivationPendingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public void onActivationFailed(MaasStatus status, String message) {
        Logger.errorWithDetails(TAG, "MaaS360 app SDK activation failed because: " + status.name() + " Reason: " + message);
        ControlApplication controlApplication = ControlApplication.getInstance();
        // A stored "Yes" is reset to "No" on any failure other than MAAS_NOT_INSTALLED, so the
        // flag survives only while the failure stays MAAS_NOT_INSTALLED.
        String retryFlag = controlApplication.getListenerData("MAAS_UNINSTALLED_ACTIVATION_RETRY");

        if(status != MaasStatus.MAAS_NOT_INSTALLED && "Yes".equals(retryFlag)){
            controlApplication.putListenerData("MAAS_UNINSTALLED_ACTIVATION_RETRY", "No");
        }

        // Not enrolled and not installed clear the block flag and wipe; INVALID_SDK_VERSION below
        // sets the block and shows its message without wiping.
        if (status == MaasStatus.MAAS_NOT_ENROLLED) {
            controlApplication.setShouldBlockSb(false);
            handleActivationError(status, true, StringResources.maas_not_enrolled);

        } else if (status == MaasStatus.MAAS_NOT_INSTALLED) {
            controlApplication.setShouldBlockSb(false);
            handleActivationError(status, true, StringResources.maas_not_installed);
        } else if (status == MaasStatus.INVALID_SDK_VERSION) {
            int msg = StringResources.incorrect_agent_version;
            Logger.infoWithDetails(TAG, "Incompatible agent SDK version");
            controlApplication.setShouldBlockSb(true);
            handleActivationError(status, false, msg);
        } else if (status == MaasStatus.MAAS_CONTAINER_BLOCKED) {
            Logger.errorWithDetails(TAG, "MaaS360 SDK init failed since container is blocked. Enforcing selective wipe");
            Logger.infoWithDetails(TAG, "MaaS app enforced selective wipe");
            int msg = StringResources.selective_wipe_msg;
            handleActivationError(status, true, msg);
        } else if (status == MaasStatus.SHARED_USER_NOT_SIGNED_IN) {
            Logger.errorWithDetails(TAG, "MaaS360 SDK init failed since shared user is not signed in. Enforcing selective wipe");
            Logger.infoWithDetails(TAG, "MaaS app enforced selective wipe");
            int msg = StringResources.shared_user_signout_block;
            handleActivationError(status, true, msg);
        } else if (status == MaasStatus.DEVICE_LOCATION_NOT_COMPLIANT ||
                status == MaasStatus.DEVICE_TIME_NOT_COMPLIANT ||
                status == MaasStatus.NEED_PERMISSION ||
                status == MaasStatus.SDK_ACTIVATION_BLOCKED) {
            // These four statuses act only in the foreground: block, cancel the activation flow
            // and splash screen, hand the user to the agent app and clear notifications. In the
            // background the failure is only logged.
            if (!controlApplication.isAppInBackground()) {
                controlApplication.setShouldBlockSb(true);
                Intent intent = new Intent("ACTION_ACTIVATION_CANCELED");
                controlApplication.sendBroadcastToSelf(intent);
                Intent finishSplashActivity = new Intent("FINISH_SPLASH_ACTIVITY");
                controlApplication.sendBroadcastToSelf(finishSplashActivity);
                launchMaaSAppForContainerBrowser();
                NotificationManager nm = (NotificationManager) controlApplication.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationHelper.cancelNotifications(nm, null);
            }
        } else if (status == MaasStatus.MAAS_NOT_OPERATIONAL) {
            // Only a short toast: the block flag, the error screen and the data are all left
            // alone.
            showToast(StringResources.sdk_activation_failed);
        } else {
            // Any other status blocks the UI with the generic message and keeps data.
            Logger.infoWithDetails(TAG, "Blocking UI with SDK activation failed message");
            handleActivationError(status, false, StringResources.sdk_activation_failed);
        }
    }

    /**
     * Every container status leads to a wipe-and-kill invalidation; ismaasdeactivated is added
     * only for CONTAINER_BLOCKED and MAAS_UNINSTALLED.
     */
    @Override
    public void notifyContainerStatus(ContainerStatus status) {
        Logger.infoWithDetails(TAG, "sending invalidation on maas deactivated wipe");
        Intent intent = new Intent("INVALIDATION_ACTION");
        intent.putExtra("shouldwipedata", true);
        intent.putExtra("kill_process", true);
        Logger.errorWithDetails(TAG, "MaaS360 app SDK deactivated because: " + status);

        if (status == ContainerStatus.CONTAINER_BLOCKED || status == ContainerStatus.MAAS_UNINSTALLED) {
            intent.putExtra("ismaasdeactivated", true);
        }

        context.sendBroadcastToSelf(intent);
    }

    @Override
    public void notifySelectiveWipeStatus(MaaS360SelectiveWipeStatus selectiveWipeStatus) {
        // Agent version codes under 585000000 are handled here, as the log text says; at or above
        // it, the call is only logged.
        if (StringUtils.getAgentVersionCode() < 585000000) {
            Logger.infoWithDetails(TAG, "MaaS is below 5.85, broadcast handling selective wipe status change");
            handleSelectiveWipeStatus(selectiveWipeStatus);

            // When the wipe is lifted, a browser launch is scheduled only in the foreground, and
            // the launch state is set to 0 in both cases.
            if(!selectiveWipeStatus.isSelectiveWipeEnforced()){
                if(!ControlApplication.getInstance().isAppInBackground()){
                    StringUtils.scheduleBrowserLaunch(context, 1500);
                }
                StringUtils.setLaunchState(0);
            }
        } else {
            Logger.infoWithDetails(TAG, "MaaS is 5.85 or above, letting aidl handle selective wipe, ignoring broadcast");
        }
    }

    @Override
    public void notifyContext(MaaS360Context maaS360Context) {
        Logger.infoWithDetails(TAG, "onContext changed received");
        ConnectionOpener.setBlockNetworkCall(maaS360Context.isNetworkCallsBlocked());
    }

    /**
     * Shows the error only when errorString is non-zero and the app is in the foreground. It uses
     * the listener when both the listener and errorCode are set, and StringUtils.showErrorActivity
     * otherwise. With shouldWipe, the invalidation also asks for a process kill when no error was
     * shown, as with errorString 0 or any message while in the background.
     */
    public void handleActivationError(MaasStatus errorCode, boolean shouldWipe, int errorString){
        ControlApplication app = ControlApplication.getInstance();
        Logger.infoWithDetails(TAG, " message is " + errorString);

        if (errorString != 0 && AppInfoUtils.isAppInForeground(app)) {
            if (errorCode != null && listener != null) {
                listener.showActivationError(errorCode);
            } else {
                StringUtils.showErrorActivity(errorString);
            }
        }

        if (shouldWipe) {
            Logger.infoWithDetails(TAG, "sending invalidation");
            Intent intent = new Intent("INVALIDATION_ACTION");
            intent.putExtra("shouldwipedata", true);
            if (errorString == 0 || !AppInfoUtils.isAppInForeground(app)) {
                intent.putExtra("kill_process", true);
            }
            app.sendBroadcastToSelf(intent);
            return;
        }

        Logger.infoWithDetails(TAG, "Do not wipe data");
    }

    public void handleSelectiveWipeStatus(MaaS360SelectiveWipeStatus selectiveWipeStatus){
        boolean selectiveWipeStatusReceived = selectiveWipeStatus.isSelectiveWipeEnforced();
        Logger.infoWithDetails(TAG, "Selective wipe update received from MaaS app. Wipe status: " + selectiveWipeStatusReceived);
        Logger.infoWithDetails(TAG, "Updating MaaS app wipe status to " + selectiveWipeStatusReceived + " in browser");
        context.setForeground(selectiveWipeStatusReceived);

        if (selectiveWipeStatusReceived) {
            BlockReason wipeReasonFromMaas = selectiveWipeStatus.getSelectiveWipeReason();

            // Shared-device sign-out goes through handleActivationError with a null status, so its
            // message is shown through StringUtils.showErrorActivity rather than the listener.
            if (BlockReason.SHARED_DEVICE_SIGNED_OUT.equals(wipeReasonFromMaas)) {
                handleActivationError(null, true, StringResources.shared_user_signout_block);
            }
            else {
                // Any other wipe reason, including a null one, wipes and kills the process; the
                // deactivated flag is added only for DEACTIVATED_MAAS and MAAS_NOT_INSTALLED.
                Logger.infoWithDetails(TAG, "sending invalidation on selective wipe");
                Intent intent = new Intent("INVALIDATION_ACTION");
                intent.putExtra("shouldwipedata", true);
                intent.putExtra("kill_process", true);
                Logger.errorWithDetails(TAG, "MaaS360 app SDK deactivated because wipeReasonFromMaas: "
                                             + wipeReasonFromMaas);
                if (BlockReason.DEACTIVATED_MAAS.equals((wipeReasonFromMaas)) ||
                        BlockReason.MAAS_NOT_INSTALLED.equals(wipeReasonFromMaas)) {
                    intent.putExtra("ismaasdeactivated", true);
                }
                context.sendBroadcastToSelf(intent);
            }
        }
    }

    /**
     * No-op, like the other empty notify methods below; their data is ignored.
     */
    @Override
    public void notifyDeviceIdentityAttributes(MaaS360DeviceIdentityAttributes maaS360DeviceIdentityAttributes) {

    }

    @Override
    public void notifyContainerLockStatus(boolean remoteLockState) {
        // Only a lock is acted on; a false state leaves the app as it is.
        if(remoteLockState){
            StringUtils.handleRemoteLock(true, null);
        }
    }

    @Override
    public void notifyWiped(BlockReason blockReason) {
        Logger.errorWithDetails(TAG, "Selective wipe applied. Reason : " + blockReason.toString());
        Broadcaster.broadcast("AGENT_DEACTIVATE_COMPLETE_INTENT", AgentIntentReceiver.class.getSimpleName());
    }

    @Override
    public void notifyDeviceSecurityInfo(MaaS360DeviceSecurityInfo maaS360DeviceSecurityInfo) {

    }

    @Override
    public void notifyPolicy(MaaS360Policy maaS360Policy) {

    }

    @Override
    public void notifyUserInfo(MaaS360UserInfo maaS360UserInfo) {

    }

    @Override
    public void onStatusUpdated(ConnectionState connectionState) {
        // Forwards the state to the application's listener, which must be non-null.
        context.getListener().updateStatus(connectionState);
    }

    @Override
    public void notifyAppConfig(MaaS360AppConfig maaS360AppConfig) {

    }

    @Override
    public void onOldVersionDetected(int i) {
        Logger.errorWithDetails(TAG, "Old MaaS version used : " + i);
    }

    /**
     * Opens the SDK package's launcher activity with the container_browser key. setFlags replaces
     * the launcher intent's own flags, then NEW_TASK is added, which both a start from the
     * application context and CLEAR_TASK require. NO_HISTORY keeps the screen out of the back
     * stack, and a missing launcher or any exception is only logged.
     */
    public final void launchMaaSAppForContainerBrowser(){
        Logger.infoWithDetails(TAG, "Launching Maas app with container key browser for location/time ooc");
        PackageManager manager = ControlApplication.getInstance().getPackageManager();

        try {
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(true);
            String maasPackageName = sdk.getSdkPackageName();
            Intent launchIntent = manager.getLaunchIntentForPackage(maasPackageName);

            if (launchIntent != null) {
                String maaSLaunchAction = "com.zalrenex.maas360.MAAS360_LAUNCHED_FROM_FIRST_PARTY_APP_ACTION";
                launchIntent.setAction(maaSLaunchAction);
                launchIntent.putExtra("container_key", "container_browser");
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                ControlApplication.getInstance().startActivity(launchIntent);
            } else {
                Logger.errorWithDetails(TAG, "MaaS360 Agent launcher activity not found.");
            }
        } catch (Exception ex) {
            Logger.errorWithDetails(TAG, "Exception opening launcher " + ex);
        }
    }

    /**
     * A toast must be shown on a looper thread, so the call is posted to the main handler; nothing
     * is shown unless the app is in the foreground.
     */
    public final void showToast(final int messageId) {
        try {
            if(AppInfoUtils.isAppInForeground(context)){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), messageId, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while showing toast message");
        }
    }

    public static ControlApplication getContext(){
        return context;
    }
}
