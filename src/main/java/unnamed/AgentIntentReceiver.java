/*
 * Agent intents arrive as Messages, and each one is routed by its intent name to the
 * ControlService or to the compliance-check service, both taken from the ControlApplication
 * singleton. Every intent is logged before it is routed. A name that matches no branch is only
 * logged and has no other effect.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

public class AgentIntentReceiver extends IntentReceiver {
    public static final String TAG;

    public AgentIntentReceiver(String intentName) {
        // Registers for the given intent name with the agent state NONE.
        super(intentName, IntentReceiver.AgentState.NONE);
    }

    @Override
    public void handleIntent(Message message, String intentName) {
        ControlApplication controlApplication = ControlApplication.getInstance();
        ControlService service = controlApplication.getControlService();
        Bundle data = message.getData();
        Logger.infoWithDetails(TAG, "Received intent " + intentName);
        if ("APP_STARTED".equals(intentName)) {
            service.initializeIfActivated();
        } else if ("LAUNCH_UI".equals(intentName)) {
            Logger.debugWithDetails(TAG, "Showing dialog");
            service.launchActivity(data);
        } else if ("ACTIVATION_SUCCESSFUL_INTENT".equals(intentName)) {
            service.checkDeviceContext();
        } else if ("AGENT_DEACTIVATE_COMPLETE_INTENT".equals(intentName)) {
            service.resetApp();
        } else if ("PERSONA_POLICY_AVAILABLE".equals(intentName)) {
            service.requestComplianceCheck();
        } else {
            if ("PERSONA_POLICY_COMPLIANCE_CHECK".equals(intentName)) {
                // The compliance result is read from the message bundle under the string form of
                // the APPLY key. A missing key counts as false.
                controlApplication.getPersonaPolicyComplianceCheckService().onComplianceChanged(data.getBoolean(PersonaPolicyHelper.ApplyResult.APPLY.toString(), false));
            } else if ("PERSONA_COMPLIANCE_CHECK_FAILED_INTENT".equals(intentName)) {
                service.handleOutOfCompliance();
            } else if ("PERSONA_COMPLIANCE_CHECK_SUCCESS_INTENT".equals(intentName)) {
                // Uses the same bundle key and the same false default as the compliance-check
                // branch.
                service.onPolicyUpdated(data.getBoolean(PersonaPolicyHelper.ApplyResult.APPLY.toString(), false));
            } else if ("GET_INTEGRATION_KEY_BY_WEBSERVICE_INTENT".equals(intentName)) {
                service.requestIntegrationKeys();
            }
        }
    }

    static {
        TAG = "bl";
    }
}
