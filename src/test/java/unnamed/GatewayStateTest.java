package unnamed;

import static org.junit.Assert.assertEquals;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.control.AgentStandIn;
import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360GatewayConnectionInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360GatewayConnectionInfo.GatewayState;
import com.zalrenex.maas360.android.utilities.MaaS360AppUtilsNative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J14: the gateway's states as the browser sees them: a connect asks the agent and is CONNECTING,
 * the agent's CONNECTED arrives, a refused auth ends the session and starts a new connect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class)
public class GatewayStateTest {

    @After
    public void tearDown() throws Exception {
        // The gateway and the SDK's stored config outlive the test.
        ProxyGatewayManager2.getInstance().disconnect();
        MaaS360Sdk.getInstance(true).notifyBrowserConfig(null);
    }

    @Test
    public void connectConnectedThenFailedAuthReconnects() throws Exception {
        AgentStandIn agent = activateWithAGatewayConfig();
        ProxyGatewayManager gateway = (ProxyGatewayManager) ProxyGatewayManager.getInstance();
        List<ConnectionState2.ProxyState> states = Collections.synchronizedList(new ArrayList<ConnectionState2.ProxyState>());
        gateway.addObserver(states::add);

        gateway.connect(ConnectReason.FORCE, ConnectMode.DONT_SHOW, CacheClearMode.CLEAR);
        AgentHost.settle();
        MaaSEventHandler.dispatchEvent(status(GatewayState.CONNECTED), Event.MAAS360_GATEWAY_STATUS_CHANGE);
        AgentHost.settle();
        assertEquals(ConnectionState2.ProxyState.STATE_CONNECTED, gateway.getState());
        MaaSEventHandler.dispatchEvent(status(GatewayState.FAILED_AUTH), Event.MAAS360_GATEWAY_STATUS_CHANGE);
        AgentHost.settle();

        assertEquals(Arrays.asList(ConnectionState2.ProxyState.STATE_CONNECTING, ConnectionState2.ProxyState.STATE_CONNECTED,
                ConnectionState2.ProxyState.STATE_CONNECTING, ConnectionState2.ProxyState.STATE_FAILED_AUTH), states);
        assertEquals(ConnectionState2.ProxyState.STATE_CONNECTING, gateway.getState());
        assertEquals(2, Collections.frequency(agent.requests, "gatewayStatus"));
    }

    @Test
    public void connectedWithoutASessionToSetUpIsNotConnected() throws Exception {
        activateWithAGatewayConfig();
        ProxyGatewayManager gateway = (ProxyGatewayManager) ProxyGatewayManager.getInstance();

        gateway.connect(ConnectReason.FORCE, ConnectMode.DONT_SHOW, CacheClearMode.CLEAR);
        AgentHost.settle();
        // CONNECTED without the gateway's address and keys: the local proxy cannot be set up.
        MaaSEventHandler.dispatchEvent(AgentStandIn.gatewayInfo("gateway-1", GatewayState.CONNECTED, null, null, null, null),
                Event.MAAS360_GATEWAY_STATUS_CHANGE);
        AgentHost.settle();

        assertEquals(ConnectionState2.ProxyState.STATE_DISCONNECTED, gateway.getState());
    }

    /** The SDK activated with the agent (stand-in) as the browser does, and the agent's config naming gateway-1. */
    private static AgentStandIn activateWithAGatewayConfig() throws Exception {
        ControlApplication app = ControlApplication.getInstance();
        // The browser's service hears the SDK's gateway states and passes them to the manager.
        BrowserDataTestSupport.forgetGatewayService(app);
        SecureBrowserServiceImpl.getInstance();
        AgentStandIn agent = AgentHost.install(app);
        MaaS360Sdk.instance = null;
        // As the browser activates: the SDK reports to the app's own activation handler.
        MaaS360Sdk.initialize(app, new MaaS360AppUtilsNative().getSpk(), agent.clientSecret, MaaSActivationHandler.getInstance(),
                BrowserPolicyHandler.INSTANCE, null, AppConfigManager.instance, true);
        MaaS360Sdk.getInstance(true).bindMaasService(new MaasMessage(Event.INIT_SDK, null));
        AgentHost.settle();
        MaaSEventHandler.dispatchEvent(new MaaS360BrowserAppConfig(false, true, "gateway-1", new HashMap<String, String>(),
                Arrays.asList("intranet.test"), new ArrayList<String>(), null, null), Event.BROWSER_APP_CONFIG_UPDATE);
        return agent;
    }

    /** The agent's gateway status, in the form the agent sends it: direct to the gateway, with its session. */
    private static MaaS360GatewayConnectionInfo status(GatewayState state) throws Exception {
        return AgentStandIn.gatewayInfo("gateway-1", state, "http://127.0.0.1:9/proxy", "a2V5", "aXY=", "gw-token");
    }
}
