package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.control.AgentProvider;
import com.zalrenex.maas360.android.control.AgentStandIn;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;
import com.zalrenex.maas360.stubs.categories.CategorizationServer;
import com.zalrenex.maas360.stubs.server.ManagementServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * J14 heartbeat and uploads against the local management-server stand-in, reached through the
 * app's MAAS_SERVERS override: the scheduled heartbeat stores its time, the agent's identity signs
 * the token refresh and integration keys, the heartbeat brings the keys that the URL categories then
 * use, a server-handed action is carried out and reported, a refused upload stays queued and goes
 * out on the postponed upload, a message is queued once.
 */
@RunWith(RobolectricTestRunner.class)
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
        ((ActionDatabase) app.getDaoService().getActionStore()).clear();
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

    /** The app's receivers act only once the SDK is activated with the agent (stand-in), as the browser does. */
    static AgentStandIn activate(ControlApplication app) throws Exception {
        AgentStandIn agent = AgentHost.activate((BrowserApplication) app);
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

    /** Fires the alarm the app set for this action, as the alarm manager would. */
    private void fireAlarm(String action) throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        await(() -> alarms.getScheduledAlarms().stream()
                .anyMatch(alarm -> action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarms.fireAlarm(alarm);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Behind the browser-service check, as a new enrollment does: the agent's context and start-up
     * data are stored, and the server knows the device by the agent's security key.
     */
    private void enrollWithTheAgentsIdentity() throws Exception {
        MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);
        StartupData startupData = StartupData.create();
        startupData.setContexts(sdk.getMaasContext(), sdk.getFirstPartyAppContext());
        ((ActivationManager2) app.getControlService()).applyStartupData(startupData);
        server.registerDevice(sdk.getMaasContext().getBillingId(), sdk.getMaasContext().getDeviceCsn(),
                AgentProvider.agent.userProfile.get("SecurityKey"));
    }

    @Test
    public void tokenRefreshAndIntegrationKeysGoOutForTheAgentsDevice() throws Exception {
        enrollWithTheAgentsIdentity();
        server.addIntegrationKey("XF_API_URL", "http://127.0.0.1:9/xforce");

        app.getHeartbeatService().refreshAuthToken();
        await(() -> !server.tokens.isEmpty());
        app.getControlService().requestIntegrationKeys();

        await(() -> app.getDaoService().getPreferenceStore().getValue("XF_API_URL") != null);
        assertTrue(server.received.get(0).startsWith("/auth-apis/auth/2.0/authenticate/customer/30000001/"));
        assertTrue(server.received.contains("/device-apis/devices/1.0/getIntegrationKeys/30000001\n"));
    }

    @Test
    public void heartbeatBringsTheIntegrationKeysAndAHostAskedEarlierGetsItsCategories() throws Exception {
        enrollWithTheAgentsIdentity();
        app.putListenerData("RegistrationStatus", "1");
        XForceCredentials.instance = null;
        PolicyResolver.instance = null;
        CategorizationServer categories = new CategorizationServer("xf-key");
        categories.addHost("news.example.test", "news");
        server.addIntegrationKey("XF_API_URL", categories.getBaseUrl());
        server.addIntegrationKey("XF_API_KEY", "xf-key");
        try {
            // Asked before the keys arrived: no categorization service yet, no categories.
            assertTrue(PolicyFacadeImpl.getInstance().getUrlPolicy("https://news.example.test/").getCategories().isEmpty());

            app.getHeartbeatService().start();
            fireNextAlarm();

            await(() -> !PolicyFacadeImpl.getInstance().getUrlPolicy("https://news.example.test/").getCategories().isEmpty());
            assertEquals("news", PolicyFacadeImpl.getInstance().getUrlPolicy("https://news.example.test/a")
                    .getCategories().get(0).getCode());
        } finally {
            categories.stop();
            app.getDaoService().getPreferenceStore().remove("XF_API_URL");
            XForceCredentials.instance = null;
            PolicyResolver.instance = null;
        }
    }

    @Test
    public void serverHandedActionIsCarriedOutAndItsResultReachesTheServer() throws Exception {
        enrollWithTheAgentsIdentity();
        app.putListenerData("RegistrationStatus", "1");
        // The browser service and its facades outlive one test's application: made anew on this one.
        Field service = SecureBrowserServiceImpl.class.getDeclaredField("instance");
        service.setAccessible(true);
        service.set(null, null);
        SyncFacade.instance = null;
        SecureBrowserServiceImpl.getInstance();
        server.pendingActions.add("<Action type=\"9\"><actionParameters><param name=\"ActionName\">SB_POL_UPDATE</param>"
                + "<param name=\"ID\">A1</param><param name=\"Date\">1700000000000</param></actionParameters>"
                + "<data><secureBrowserPolicy version=\"2\" isDefault=\"false\" name=\"server policy\"/></data></Action>");

        app.getHeartbeatService().start();
        fireNextAlarm();

        await(() -> !server.actionResults.isEmpty());
        assertEquals("server policy", SecureBrowserPolicy.getInstance().getName());
        assertTrue(server.actionResults.get(0).contains("ID=\"A1\""));
    }

    @Test
    public void aResultThatIsNotXmlStillReachesTheServer() throws Exception {
        server.registerDevice("1001", "CSN-1", "agent-secret");
        ((ActionDatabase) app.getDaoService().getActionStore()).insertAction(new Action("SB_POL_UPDATE", "A2", 1, "", "1700000000000", "1700000000001", 0, "COMPLETE",
                "done"), "1700000000000");

        app.getHeartbeatService().sendActionResults();

        await(() -> !server.actionResults.isEmpty());
        assertTrue(server.actionResults.get(0).contains("ID=\"A2\""));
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
        assertEquals(401, queue.getUnsynced().get(0).getErrorCode());

        server.registerDevice("1001", "CSN-1", "agent-secret");
        fireAlarm("POSTPONE_DATA_UPLOAD_INTENT");

        await(() -> queue.getUnsynced().isEmpty());
        assertEquals("<Sites/>", server.uploads.get(0)[2]);
    }

    @Test
    public void blockedSiteOfAUserNameWithMarkupIsAccepted() throws Exception {
        server.registerDevice("1001", "CSN-1", "agent-secret");
        BlockedEventEntity blocked = new BlockedEventEntity();
        blocked.setBlockedUrl("https://news.example.test/");
        blocked.setUserName("Smith & Sons");
        DataFacade.getInstance().recordEvent(new UploadMessageHelper().buildBlockedSitesData(blocked));
        ItemStore queue = app.getDaoService().getItemStore();

        Broadcaster.broadcast("DATA_UPLOAD_INTENT", UploadIntentReceiver.class.getSimpleName());

        await(() -> queue.getUnsynced().isEmpty());
        assertTrue(server.uploads.get(0)[2].contains("<userName>Smith &amp; Sons</userName>"));
    }

    @Test
    public void aRepeatedMessageIsQueuedOnce() {
        DataFacade.getInstance().recordEvent(new UploadMessage(0, "SECURE_BROWSER", "DeviceDetails", "<Device/>",
                "1700000000000", null, false, 0, null));
        DataFacade.getInstance().recordEvent(new UploadMessage(0, "SECURE_BROWSER", "DeviceDetails", "<Device v=\"2\"/>",
                "1700000001000", null, false, 0, null));

        List<UploadMessage> queued = app.getDaoService().getItemStore().getUnsynced();
        assertEquals(1, queued.size());
        assertEquals("<Device v=\"2\"/>", queued.get(0).getMessageData());
    }
}
