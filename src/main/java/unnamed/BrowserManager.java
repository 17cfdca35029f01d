package unnamed;

import android.content.Intent;

import com.zalrenex.maas360.android.firstparty.activities.BlockingActivity;
import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;
import com.zalrenex.maas360.android.securebrowser.services.intenthandlers.AgentAwareIntentHandler;
import com.zalrenex.maas360.android.securebrowser.services.intenthandlers.GenericIntentHandler;
import com.zalrenex.maas360.android.utilities.MaaS360AppUtilsNative;

/**
 * Drives browser initialization: activates the MDM SDK with the agent app, then initializes the
 * browser. Progress and errors go to the listener set by the start-up screen.
 */
public class BrowserManager<L extends ComponentFactory.Listener> {
    public static final String TAG = "BrowserManager";
    public final BrowserApplication application;
    public volatile L listener;
    public volatile boolean initializing;
    public volatile boolean initialized;
    public volatile Integer lastState;
    public volatile InitError lastError;

    public BrowserManager(final BrowserApplication application) {
        this.application = application;
    }

    /**
     * Sets the listener and replays the last state or error to it.
     */
    public synchronized void setListener(final L listener) {
        this.listener = listener;
        if (listener != null && lastError != null) {
            listener.onError(lastError);
        } else if (listener != null && lastState != null) {
            listener.onStateChanged(lastState);
        }
    }

    public boolean isActive() {
        return MaaS360Sdk.isSdkActivated() && initialized;
    }

    public boolean isInitializing() {
        return initializing;
    }

    public boolean isInitialized() {
        return isActive();
    }

    /**
     * Initializes the SDK with the agent and asks the agent to activate it. The outcome arrives
     * through MaaSActivationHandler: onActivationSucceeded or showActivationError.
     */
    public void activate() {
        Logger.infoWithDetails(TAG, "Activating SDK");
        initializing = true;
        lastError = null;
        notifyState(2);
        MaaSActivationHandler.getInstance().setListener(this);
        if (MaaS360Sdk.isSdkActivated()) {
            onActivationSucceeded();
            return;
        }
        try {
            final MaaS360AppUtilsNative keys = new MaaS360AppUtilsNative();
            MaaS360Sdk.initialize(application, keys.getSpk(), keys.getSck(), MaaSActivationHandler.getInstance(),
                    BrowserPolicyHandler.INSTANCE, null, AppConfigManager.instance, true);
            notifyState(3);
            MaaS360Sdk.getInstance(true).bindMaasService(new MaasMessage(Event.INIT_SDK, null));
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "SDK initialization failed");
            notifyError(new InitError(4, "SDK initialization failed: " + e));
        }
    }

    /**
     * Called when the agent activated the SDK: the browser is initialized next.
     */
    public void onActivationSucceeded() {
        Logger.infoWithDetails(TAG, "SDK activated, initializing browser");
        initialize();
    }

    /**
     * Configures the browser once the SDK is activated (else activates it first): state 4 starts
     * the app's services once activated, state 5 loads the browser policy service and the download
     * manager; state 6 reports the browser ready.
     */
    public void initialize() {
        if (!MaaS360Sdk.isSdkActivated()) {
            activate();
            return;
        }
        initializing = true;
        try {
            notifyState(4);
            application.getControlService().initializeIfActivated();
            AgentAwareIntentHandler.enqueueForHandler(application, GenericIntentHandler.class, new Intent("APP_STARTED"));
            notifyState(5);
            SecureBrowserServiceImpl.getInstance();
            MaaS360Sdk.getInstance(true).setClientListener(PolicyConfigListener.INSTANCE);
            ProxyGatewayManager.getInstance().onSdkActivated();
            application.setCopyPasteRestrictChecker(SecureBrowserPolicy.getInstance());
            DownloadManager.init(application, new DownloadListenerFactory(), null);
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Browser initialization failed");
            notifyError(new InitError(4, "Browser initialization failed: " + e));
            return;
        }
        initialized = true;
        initializing = false;
        notifyState(6);
    }

    /**
     * Maps the SDK's activation failure to the error code of the start-up screen; while no
     * start-up screen listens, the SDK's blocking screen shows the status.
     */
    public void showActivationError(final MaasStatus status) {
        if (listener == null) {
            application.startActivity(new Intent(application, BlockingActivity.class)
                    .putExtra("SDK_AUTH_STATUS", status.ordinal()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        int code;
        switch (status) {
        case MAAS_NOT_INSTALLED:
            code = 10;
            break;
        case MAAS_NOT_ENROLLED:
            code = 5;
            break;
        case INVALID_SDK_VERSION:
            code = 2;
            break;
        case UNSUPPORTED_MAAS_VERSION:
            code = 6;
            break;
        case MAAS_CONTAINER_BLOCKED:
            code = 7;
            break;
        case SHARED_USER_NOT_SIGNED_IN:
            code = 8;
            break;
        case WORKPLACE_SDK_INTEGRATION_NOT_ENABLED:
            code = 3;
            break;
        case UNABLE_TO_CONNECT_MAAS:
            code = application.isNetworkConnected() ? 4 : 1;
            break;
        default:
            code = 4;
        }
        notifyError(new InitError(code, status.name()));
    }

    public synchronized void notifyState(final int state) {
        lastState = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public synchronized void notifyError(final InitError error) {
        initializing = false;
        lastError = error;
        if (listener != null) {
            listener.onError(error);
        }
    }
}
