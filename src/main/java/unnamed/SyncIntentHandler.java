/*
 * Rebuilds an Intent from the received action name and the message's data bundle, then calls the
 * matching callback on the static SyncFacade.listener. Actions that match none of the listed names
 * are logged and otherwise ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

public class SyncIntentHandler extends IntentReceiver
{
    public static final String TAG = "yf" + 1;

    @Override
    public void handleIntent(Message msg, String intentAction)
    {
        Logger.infoWithDetails(TAG, "Received intent  " + intentAction);
        // The action set here is the intentAction passed in, so each getAction check below
        // compares against it.
        Intent intent = new Intent(intentAction);
        intent.putExtras(msg.getData());
        // For policy updates the flag comes from the extra keyed by the APPLY constant's string
        // form and is false when that extra is absent.
        if("ACTION_SYNCHRONIZATION_COMPLETE".equals(intent.getAction()))
            SyncFacade.listener.onSyncComplete();
        else if("ACTION_REALTIME_ACTIONS_AVAILABLE".equals(intent.getAction()))
            SyncFacade.listener.onRealtimeActionsAvailable();
        else if("ACTION_DATA_UPLOAD_COMPLETE".equals(intent.getAction()))
            SyncFacade.listener.onDataUploadComplete();
        else if("ACTION_PERSONA_POLICIES_UPDATED".equals(intent.getAction()))
            SyncFacade.listener.onPersonaPoliciesUpdated(intent.getBooleanExtra(PersonaPolicyHelper.ApplyResult.APPLY.toString(), false));
        else if("ACTION_PERSONA_POLICY_COMPLIANCE_CHECK_FAILED".equals(intent.getAction()))
            SyncFacade.listener.onPersonaComplianceCheckFailed();
        else if("ACTION_APP_IN_BACKGROUND".equals(intent.getAction()))
            SyncFacade.listener.onAppInBackground();
        else if("ACTION_APP_IN_FOREGROUND".equals(intent.getAction()))
            SyncFacade.listener.onAppInForeground();
    }

    /**
     * Each instance handles the one action name it is given, and AgentState.REGISTERED is passed
     * to the superclass with it.
     */
    public SyncIntentHandler(String action) {
        super(action, AgentState.REGISTERED);
    }
}
