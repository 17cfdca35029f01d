/*
 * Decides whether the app meets compliance and acts on the result. On success it initializes the
 * browser manager if needed and broadcasts a policy update; on failure it wipes an initialized
 * browser and broadcasts a selective wipe. onComplianceChanged reruns that check and reports
 * success or failure through Broadcaster to AgentIntentReceiver.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PersonaComplianceChecker extends RetryScheduler implements RootStatusListener {

	public static final String TAG = "sw0";
    
    public boolean checkCompliance() {
        final List<ViolationType> list = new ArrayList<ViolationType>();
        boolean b = true;
        // The check fails whenever application.isForeground() returns true; that is the only
        // condition tested.
        if (application.isForeground()) {
            list.add(ViolationType.MAAS_APP_SELECTIVE_WIPE_ENFORCED);
            b = false;
            Logger.infoWithDetails(TAG, "Secure Browser is not in compliance because MaaS App has been selectively wiped");
        }
        final BrowserManager browserManager = application.getBrowser();
        if (b) {
            if (!browserManager.isInitialized()) {
                browserManager.initialize();
                application.sendBroadcastToSelf(new Intent("ACTION_PERSONA_POLICIES_UPDATED"));
            }
        }
        else if (browserManager.isInitialized()) {
            application.wipe(WipeReason.PERSONA_OOC);
            application.sendBroadcastToSelf(new Intent("ACTION_SELECTIVE_WIPE"));
        }
        return b;
    }
    
    @Override
    public void onComplianceChanged(final boolean b) {
        if (this.checkCompliance()) {
            Logger.infoWithDetails(TAG, "Persona Policy compliance check successful. Apply the Policy. isApplied? " + b);
            final Bundle bundle = new Bundle();
            bundle.putBoolean(PersonaPolicyHelper.ApplyResult.APPLY.toString(), b);
            Broadcaster.sendWithExtras("PERSONA_COMPLIANCE_CHECK_SUCCESS_INTENT", AgentIntentReceiver.class.getSimpleName(), bundle);
        }
        else {
            Logger.infoWithDetails(TAG, "Persona Policy compliance check failed. Prompt user.");
            Broadcaster.send("PERSONA_COMPLIANCE_CHECK_FAILED_INTENT", AgentIntentReceiver.class.getSimpleName());
        }
    }
}
