package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Process;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.control.AgentStandIn;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import java.util.Collections;
import java.util.Map;

/**
 * Rules the agent's commands rest on: only the app itself or the agent may call the command
 * service, and its wipe command carries the status encrypted with the shared secret.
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
        // A package under the agent's name, signed with another certificate, is not the agent.
        PackageInfo other = new PackageInfo();
        other.packageName = AgentStandIn.PACKAGE;
        other.signatures = new Signature[] {new Signature("0d0e")};
        shadowOf(app.getPackageManager()).installPackage(other);
        ShadowBinder.setCallingUid(10077);
        assertFalse(CallerVerifier.isValidCaller(app));
    }

    @Test
    public void wipeCommandCarriesTheStatusEncryptedWithTheSharedSecret() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AgentStandIn agent = AgentHost.install(app);
        agent.sharedSecret = new String(KeyMaterial.Base.get()) + "0a1b2c3d" + "4e5f6a7b";
        final Bundle[] received = new Bundle[1];
        RemoteCommandInterface.Stub appService = new RemoteCommandInterface.Stub() {
            @Override
            public Map executeCommand(String command, Bundle bundle) {
                received[0] = bundle;
                return Collections.singletonMap("result_code", command);
            }
        };

        assertEquals("selective_wipe", agent.sendCommand(appService, true, BlockReason.ADMIN_ACTION).get("result_code"));
        MaaS360SelectiveWipeStatus status = new MaaS360SelectiveWipeStatus();
        status.readFromString(CipherUtils.decryptBytes(received[0].getByteArray("selective_wipe_status_byte_array"),
                agent.sharedSecret), AgentStandIn.IPC_LIB_VERSION);
        assertTrue(status.isSelectiveWipeEnforced());
        assertEquals(BlockReason.ADMIN_ACTION, status.getSelectiveWipeReason());
        assertEquals("revoke_selective_wipe", agent.sendCommand(appService, false, null).get("result_code"));
    }
}
