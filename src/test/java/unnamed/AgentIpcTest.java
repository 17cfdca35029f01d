package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.control.AgentStandIn;
import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The app's side of the agent IPC: items cross the binder (Proxy transactions) encrypted with the
 * shared secret and are read back by ParcelableDeserializer; events cross in broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentIpcTest {

    @Test
    public void policyCrossesTheBinderAndKeepsTheBrowserServiceDisabled() throws Exception {
        AgentStandIn agent = AgentHost.install(RuntimeEnvironment.getApplication());
        MaaS360Policy held = (MaaS360Policy) agent.items.get(Event.POLICY_CHANGE);
        held.version = "7";
        held.secureBrowserEnabled = true;
        RemoteService service = new RemoteService.RemoteServiceStub.Proxy(agent.binder);

        assertNull("nothing before the key exchange", service.getSettings());
        String appPart = CryptoUtils.generateRandomId();
        String agentPart = new String(Base64.decode(service.processBytes(Base64.encode(appPart.getBytes(), Base64.DEFAULT)), Base64.DEFAULT));
        String secret = new String(KeyMaterial.Base.get()) + agentPart + appPart;
        String[] answer = service.getSettings();
        MaaS360Policy policy = (MaaS360Policy) ParcelableDeserializer.deserialize(answer[0], answer[1], secret, 840);

        assertEquals("Default Persona Policy", policy.getName());
        assertEquals("7", policy.getVersion());
        assertTrue(policy.isCopyPasteAllowed());
        assertFalse("licence check: not enabled for the customer", policy.isSecureBrowserEnabled());
        assertNull("wrong secret", ParcelableDeserializer.deserialize(answer[0], answer[1], secret.replace(appPart, "00000000"), 840));
    }

    @Test
    public void eventOrdinalTravelsInTheAgentBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        AgentStandIn agent = AgentHost.install(app);
        agent.broadcast(Event.SELECTIVE_WIPE_STATUS_CHANGE);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();

        assertEquals(Event.SELECTIVE_WIPE_STATUS_CHANGE, CryptoUtils.getEventFromIntent(sent.get(sent.size() - 1)));
        assertNull(CryptoUtils.getEventFromIntent(new Intent("MAAS360_BROADCAST_ACTION").putExtra("MAAS360_BROADCAST_EVENT", Event.values().length)));
        assertNull(CryptoUtils.getEventFromIntent(new Intent("OTHER").putExtra("MAAS360_BROADCAST_EVENT", 1)));
    }
}
