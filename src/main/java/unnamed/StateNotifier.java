package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Tells the app's {@link ListenerNotifier} (the SDK's wipe handler), then the app's own receivers,
 * about the activation outcome, on the main thread, since authentication runs on the connection's
 * executor.
 */
public class StateNotifier {
    public static final String TAG = "StateNotifier";
    public static final StateNotifier INSTANCE = new StateNotifier();

    public Handler handler;
    public MaaS360Sdk sdk;

    public static StateNotifier getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public synchronized void register(MaaS360Sdk sdk) {
        this.sdk = sdk;
    }

    /**
     * Reports a failed activation; an agent too old for the SDK is also reported with its version.
     */
    public void notifyStatus(final MaaS360Sdk client, final MaasStatus status, final String message) {
        Logger.infoWithDetails(TAG, "Status : " + status, " ", message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (status == MaasStatus.INVALID_SDK_VERSION) {
                    client.getWipeHandler().onOldVersionDetected(client.getErrorCode());
                }
                client.getWipeHandler().onActivationFailed(status, message);
                broadcast(client, "ACTION_ACTIVATION_FAILED");
            }
        });
    }

    public void notifySdkActivated(final MaaS360Sdk client) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                client.getWipeHandler().onActivationSucceeded();
                broadcast(client, "ACTION_ACTIVATION_COMPLETE");
            }
        });
    }

    /**
     * Tells the app's own receivers (ActivationManagerFactory) how the activation ended.
     */
    public void broadcast(MaaS360Sdk client, String action) {
        Context context = client.getApplicationContext();
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    public void notifyWipeStarted(MaaS360Sdk client) {
        Logger.infoWithDetails(TAG, "Wipe of app data started for ", client.getApplicationContext().getPackageName());
    }
}
