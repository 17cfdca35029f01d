package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.control.AgentStandIn;
import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360AppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceIdentityAttributes;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK against the agent stand-in: activation (the agent's status codes), the policy it
 * delivers, its pushed events and its selective wipe.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class)
public class AgentActivationTest {

    /** Records what the SDK tells the app. */
    static class Recorder implements ListenerNotifier {
        final List<String> calls = new ArrayList<String>();
        public void onActivationSucceeded() { calls.add("activated"); }
        public void onActivationFailed(MaasStatus status, String message) { calls.add("failed " + status); }
        public void onStatusUpdated(ConnectionState connectionState) { }
        public void onOldVersionDetected(int version) { }
        public void notifyWiped(BlockReason reason) { calls.add("wiped " + reason); }
        public void notifyAppConfig(MaaS360AppConfig appConfig) { }
        public void notifyContainerLockStatus(boolean locked) { }
        public void notifyContext(MaaS360Context context) { }
        public void notifyContainerStatus(ContainerStatus status) { calls.add("container " + status); }
        public void notifyDeviceIdentityAttributes(MaaS360DeviceIdentityAttributes attributes) { }
        public void notifyUserInfo(MaaS360UserInfo userInfo) { }
        public void notifySelectiveWipeStatus(MaaS360SelectiveWipeStatus status) { }
        public void notifyDeviceSecurityInfo(MaaS360DeviceSecurityInfo info) { }
        public void notifyPolicy(MaaS360Policy policy) { calls.add("policy " + policy.getVersion()); }
    }

    Application app;
    Recorder recorder;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        recorder = new Recorder();
        MaaS360Sdk.instance = null;
        BrowserDataTestSupport.setUp();
    }

    void activate(String clientSecret) throws Exception {
        MaaS360Sdk.initialize(app, new com.zalrenex.maas360.android.utilities.MaaS360AppUtilsNative().getSpk(),
                clientSecret, recorder, BrowserPolicyHandler.INSTANCE, null, AppConfigManager.instance, true);
        MaaS360Sdk.getInstance(true).bindMaasService(new MaasMessage(Event.INIT_SDK, null));
        AgentHost.settle();
    }

    @Test
    public void activatesAndReadsTheAgentsPolicy() throws Exception {
        AgentStandIn agent = AgentHost.install(app);
        activate(agent.clientSecret);

        assertTrue(MaaS360Sdk.isSdkActivated());
        assertEquals("[policy 1, activated]", recorder.calls.toString());
        assertEquals(agent.sharedSecret, InterAppSecretStore.getSecret(app, AgentStandIn.PACKAGE));
    }

    @Test
    public void pushedPolicyAndSelectiveWipeReachTheApp() throws Exception {
        AgentStandIn agent = AgentHost.install(app);
        activate(agent.clientSecret);
        File page = new File(app.getCacheDir(), "page.html");
        assertTrue(page.createNewFile());

        ((MaaS360Policy) agent.items.get(Event.POLICY_CHANGE)).version = "2";
        agent.broadcast(Event.POLICY_CHANGE);
        AgentHost.settle();
        assertEquals("2", MaaS360Sdk.getInstance(false).getPolicy().getVersion());

        agent.items.put(Event.SELECTIVE_WIPE_STATUS_CHANGE, new MaaS360SelectiveWipeStatus(true, true, BlockReason.AUTH_FAILED));
        agent.broadcast(Event.SELECTIVE_WIPE_STATUS_CHANGE);
        AgentHost.settle();
        assertEquals("[policy 1, activated, policy 2, wiped AUTH_FAILED, wiped AUTH_FAILED, container CONTAINER_BLOCKED]",
                recorder.calls.toString());
        assertFalse(page.exists());
        assertFalse(MaaS360Sdk.isSdkActivated());
    }

    @Test
    public void agentStatusCodesEndTheActivation() throws Exception {
        activate("any");
        assertEquals("[wiped MAAS_NOT_INSTALLED, failed MAAS_NOT_INSTALLED]", recorder.calls.toString());

        AgentStandIn agent = AgentHost.install(app);
        recorder.calls.clear();
        MaaS360Sdk.instance = null;
        activate("wrong secret");
        assertEquals("[wiped AUTH_FAILED, failed AUTHENTICATION_FAILED]", recorder.calls.toString());

        agent.enrolled = false;
        recorder.calls.clear();
        MaaS360Sdk.instance = null;
        activate(agent.clientSecret);
        assertEquals("[wiped AUTH_FAILED, failed MAAS_NOT_ENROLLED]", recorder.calls.toString());
        assertFalse(MaaS360Sdk.isSdkActivated());

        // A context whose clipboard key can't be decrypted with the shared secret.
        agent.enrolled = true;
        AgentStandIn.Binder corrupt = agent.new Binder() {
            @Override
            public String[] getFlags() {
                String[] context = super.getFlags();
                return new String[] {context[0], context[1], CryptoUtils.encryptAes("another key 0123".getBytes(), "key".getBytes())};
            }
        };
        ComponentName service = new ComponentName(AgentStandIn.PACKAGE, AgentStandIn.SERVICE);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AgentStandIn.SERVICE_ACTION).setComponent(service), service, corrupt);
        recorder.calls.clear();
        MaaS360Sdk.instance = null;
        activate(agent.clientSecret);
        assertEquals("[policy 1, failed UNKNOWN_ERROR]", recorder.calls.toString());
        assertFalse(MaaS360Sdk.isSdkActivated());
    }
}
