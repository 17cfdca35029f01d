package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * The app's activation with the agent and the services that follow it (ActivationManager2), as
 * ControlApplication.getControlService hands it out.
 */
public interface ControlService {

    void activateStandalone();

    void checkDeviceContext();

    /**
     * Tells the app that the device registration finished: the services that wait for it start.
     */
    void broadcastRegistrationComplete();

    /**
     * Reads the customer's service entitlement from the agent and stores it.
     */
    void fetchEntitlements(Context context);

    void handleOutOfCompliance();

    void initializeIfActivated();

    boolean isActivated();

    void launchActivity(Bundle bundle);

    void markActivated();

    void onPolicyUpdated(boolean policyApplied);

    void requestComplianceCheck();

    void requestIntegrationKeys();

    void resetApp();

    void startOtherServices();
}
