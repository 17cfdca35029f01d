package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.control.AgentStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;


/**
 * Rules the agent's commands rest on: only the app itself or the agent may call the command
 * service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentCommandRulesTest {

    @Test
    public void onlyTheAppAndTheAgentAreValidCallers() {
        Application app = RuntimeEnvironment.getApplication();
        AgentHost.install(app);
        shadowOf(app.getPackageManager()).setPackagesForUid(10077, AgentStandIn.PACKAGE);
        shadowOf(app.getPackageManager()).setPackagesForUid(10078, "com.example.other");

        ShadowBinder.setCallingUid(Process.myUid());
        assertTrue(CallerVerifier.isValidCaller(app));
        ShadowBinder.setCallingUid(10077);
        assertTrue(CallerVerifier.isValidCaller(app));
        ShadowBinder.setCallingUid(10078);
        assertFalse(CallerVerifier.isValidCaller(app));
        ShadowBinder.setCallingUid(10079);
        assertFalse(CallerVerifier.isValidCaller(app));
    }
}
