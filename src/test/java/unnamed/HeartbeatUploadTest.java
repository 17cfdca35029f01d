package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.control.AgentStandIn;
import com.zalrenex.maas360.stubs.server.ManagementServer;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * J14 heartbeat and uploads against the local management-server stand-in, reached through the
 * app's MAAS_SERVERS override: the scheduled heartbeat stores its time, a refused upload stays
 * queued and goes out on the postponed upload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class)
public class HeartbeatUploadTest {
    private ManagementServer server;
    private ControlApplication app;

    @Before
    public void setUp() throws Exception {
        server = new ManagementServer().start();
        app = ControlApplication.getInstance();
        // The app's databases outlive one test.
        app.getDaoService().getPreferenceStore().clear();
        app.getDaoService().getItemStore().clear();
        activate(app);
        app.getSharedPreferences(ServerUrls.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("MAAS_SERVERS", server.getBaseUrl()).commit();
        app.getDaoService().getSettingsStore().putString("CSN", "CSN-1");
        app.getDaoService().getSettingsStore().putString("BILLING_ID", "1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The app's receivers act only once the SDK is activated with the agent (stand-in). */
    static AgentStandIn activate(ControlApplication app) throws Exception {
        AgentStandIn agent = AgentHost.install(app);
        MaaS360Sdk.instance = null;
        AgentActivationTest activation = new AgentActivationTest();
        activation.app = app;
        activation.recorder = new AgentActivationTest.Recorder();
        activation.activate(agent.clientSecret);
        // As the browser does once the SDK is active: the app's services start.
        app.getControlService().initializeIfActivated();
        return agent;
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.call());
    }

    /** Fires the next alarm the app set, as the alarm manager would. */
    private void fireNextAlarm() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        await(() -> alarms.peekNextScheduledAlarm() != null);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scheduledHeartbeatStoresItsTime() throws Exception {
        server.registerDevice("1001", "CSN-1", "agent-secret");
        app.putListenerData("RegistrationStatus", "1");

        app.getHeartbeatService().start();
        fireNextAlarm();

        await(() -> app.getDaoService().getPreferenceStore().getValue("LAST_HEART_BEAT_TIME") != null);
        assertTrue(server.received.get(0).startsWith("/device-apis/heartbeat/1.0/1001"));
    }

    @Test
    public void refusedUploadIsKeptAndSentOnThePostponedUpload() throws Exception {
        DataFacade.getInstance().recordEvent(new UploadMessage(0, "SECURE_BROWSER", "VisitedSites", "<Sites/>",
                "1700000000000", null, false, 0, null));
        ItemStore queue = app.getDaoService().getItemStore();
        assertEquals(1, queue.getUnsynced().size());

        // Unknown device: the server refuses, the message stays for the next upload.
        Broadcaster.broadcast("DATA_UPLOAD_INTENT", UploadIntentReceiver.class.getSimpleName());
        await(() -> server.received.size() == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, queue.getUnsynced().size());

        server.registerDevice("1001", "CSN-1", "agent-secret");
        IntentChooserUtils.scheduleAlarm(app, 0L, "POSTPONE_DATA_UPLOAD_INTENT",
                com.zalrenex.maas360.android.coresdk.receivers.ScheduledEventReceiver.class, null);
        fireNextAlarm();

        await(() -> queue.getUnsynced().isEmpty());
        assertNotNull(server.received.get(1));
        assertTrue(server.received.get(1).startsWith("/device-apis/upload/1.0/1001"));
    }
}
