package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalrenex.maas360.android.control.AgentHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.StartProgram;

/**
 * The persona policy's compliance check as the app's receivers run it once the agent has
 * activated the app and it is registered: a compliant device moves the activation on to
 * activated; once the agent has enforced a selective wipe, the check fails and the app is out of
 * compliance.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonaComplianceTest {

    static void settle() throws Exception {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            MaasServiceConnection.EXECUTOR.submit(() -> { }).get();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void complianceActivatesAndTheAgentsWipeEndsIt() throws Exception {
        ControlApplication app = ControlApplication.getInstance();
        MaaS360Sdk.instance = null;
        StartProgram.installWebViewPackage();
        AgentHost.install(app);
        app.getBrowserManager().activate();
        settle();
        assertTrue(app.isSdkActivated());

        app.setForeground(false);
        app.putListenerData("RegistrationStatus", "1");
        app.putListenerData("ActivationStatus", "5");
        Broadcaster.broadcast("PERSONA_POLICY_COMPLIANCE_CHECK", AgentIntentReceiver.class.getSimpleName());
        settle();
        assertEquals("9", app.getListenerData("ActivationStatus"));

        app.setForeground(true);
        Broadcaster.broadcast("PERSONA_POLICY_COMPLIANCE_CHECK", AgentIntentReceiver.class.getSimpleName());
        settle();
        assertEquals("7", app.getListenerData("ActivationStatus"));
    }
}
