package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * The ActivationManager facade: the activation state of ControlApplication, and the app's own
 * activation broadcasts (complete and failed from StateNotifier, canceled from the screens) handed
 * to the callback.
 */
public class ActivationManagerFactory extends BaseFacade implements ActivationManager {
    public static final String TAG = "ActivationManagerFactory";
    public static ActivationManager instance;
    public ActivationCallback callback;

    public static ActivationManager getInstance() {
        synchronized ("ACTIVATION_FACADE_LOCK") {
            if (instance == null) {
                instance = new ActivationManagerFactory();
            }
        }
        return instance;
    }

    public ActivationManagerFactory() {
        List<String> actions = new ArrayList<String>();
        actions.add("ACTION_ACTIVATION_COMPLETE");
        actions.add("ACTION_ACTIVATION_FAILED");
        actions.add("ACTION_ACTIVATION_CANCELED");
        registerActions(actions);
    }

    @Override
    public void setCallback(ActivationCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isSdkActivated() {
        return ControlApplication.getInstance().isSdkActivated();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null) {
            return;
        }
        if ("ACTION_ACTIVATION_COMPLETE".equals(intent.getAction())) {
            callback.onActivationComplete();
        } else if ("ACTION_ACTIVATION_FAILED".equals(intent.getAction())) {
            callback.onActivationFailed();
        } else if ("ACTION_ACTIVATION_CANCELED".equals(intent.getAction())) {
            callback.onActivationCanceled();
        }
    }
}
