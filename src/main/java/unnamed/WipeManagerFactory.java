package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The WipeManager facade: the action table of the control database, the heartbeat's action
 * results, and the app's own wipe broadcasts (ACTION_SELECTIVE_WIPE, SDK_APP_RESET) and
 * acknowledgements (ACTION_ACKNOWLEDGE_COMPLETED_ACTIONS_COMPLETE) handed to the listeners.
 */
public class WipeManagerFactory extends BaseFacade implements WipeManager {
    public static final String TAG = "WipeManagerFactory";
    public static WipeManager instance;
    public final List<WipeCallback> listeners = new CopyOnWriteArrayList<WipeCallback>();

    public static WipeManager getInstance() {
        synchronized ("WIPE_FACADE_LOCK") {
            if (instance == null) {
                instance = new WipeManagerFactory();
            }
        }
        return instance;
    }

    public WipeManagerFactory() {
        List<String> actions = new ArrayList<String>();
        actions.add("ACTION_SELECTIVE_WIPE");
        actions.add("SDK_APP_RESET");
        actions.add("ACTION_ACKNOWLEDGE_COMPLETED_ACTIONS_COMPLETE");
        registerActions(actions);
    }

    @Override
    public void addListener(WipeCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public List<Action> getPendingActions() {
        return ControlApplication.getInstance().getDaoService().getActionStore().getExecutingActions();
    }

    @Override
    public void saveAction(Action action) {
        ControlApplication.getInstance().getDaoService().getActionStore().updateActionStatus(action.getActionId(),
                action.getPublishTime(), action.getActionStatus(), action.getActionExecutionTime());
        // A policy action completes on a background task, after saveAction() has run: its result
        // goes out once its status is stored.
        saveAction();
    }

    @Override
    public void saveAction() {
        ControlApplication.getInstance().getHeartbeatService().sendActionResults();
    }

    @Override
    public void saveActions() {
        saveAction();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debugWithDetails(TAG, "Received " + action);
        for (WipeCallback listener : listeners) {
            if ("ACTION_SELECTIVE_WIPE".equals(action)) {
                listener.onSelectiveWipe();
            } else if ("SDK_APP_RESET".equals(action)) {
                listener.onWipe();
            } else if ("ACTION_ACKNOWLEDGE_COMPLETED_ACTIONS_COMPLETE".equals(action)) {
                listener.onAcknowledgeComplete();
            }
        }
    }
}
