/*
 * A base message handler that runs intent handling only after the SDK is activated. processMessage
 * takes the action string from message.obj and hands it to process. process returns early while
 * the SDK is not activated. Otherwise it calls handleIntent for each of the four AgentState
 * values, logging a different app flag for each, and then calls complete. The final logging branch
 * runs only when state is null.
 */
package unnamed;

import android.os.Message;

public abstract class IntentReceiver extends MessageHandler {

    public static final String TAG = "w81";
    public AgentState state;

    public IntentReceiver(String handlerName, AgentState state) {
        super(handlerName);
        this.state = state;
    }

    /**
     * A message from IntentReceiverDispatcher: the intent's action in obj, its extras as data.
     */
    @Override
    public void processMessage(Message message) {
        // A non-String obj throws ClassCastException here; a null obj passes through as a null
        // name.
        process(message, (String) message.obj);
    }

    public abstract void handleIntent(Message message, String intentName);

    /**
     * Marks the end of one message's handling.
     */
    public void complete() {
        Logger.debugWithDetails(TAG, "Done with message in " + mName);
    }

    public void process(Message taskMessage, String messageName) {
        ControlApplication app = ControlApplication.getInstance();

        // This return skips complete(), so skipped messages produce no "Done" log.
        if (!app.isSdkActivated()) {
            Logger.infoWithDetails(TAG, " is sdk activated " + app.isSdkActivated());
            return;
        }

        // The state decides only which readiness flag is logged; handleIntent is called in all
        // four cases.
        if (state == AgentState.NONE) {
            handleIntent(taskMessage, messageName);
        } else if (state == AgentState.ACTIVATED) {
            Logger.infoWithDetails(TAG, " is activated " +
                    app.isControlServiceReady());
            handleIntent(taskMessage, messageName);
        } else if (state == AgentState.AUTHENTICATED) {
            Logger.infoWithDetails(TAG, " is authenticated " +
                    app.isActivated());
            handleIntent(taskMessage, messageName);
        } else if (state == AgentState.REGISTERED) {
            Logger.infoWithDetails(TAG, " is registered " +
                    app.isRegistered());
            handleIntent(taskMessage, messageName);
        } else {
            Logger.infoWithDetails(TAG, "Ignoring message " + messageName + " Since agent state "
                    + state + " doesn't match with current match ");
        }

        complete();
    }

    public enum AgentState {
        NONE,
        AUTHENTICATED,
        REGISTERED,
        ACTIVATED;

        /**
         * Returns a new array in declaration order on every call.
         */
        public static AgentState[] getAll() {
            return new AgentState[]{NONE, AUTHENTICATED, REGISTERED, ACTIVATED};
        }
    }

}
