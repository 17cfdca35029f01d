package com.zalrenex.maas360.android.webservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalrenex.maas360.android.webservices.resources.v10.AbstractWebserviceResource;
import com.zalrenex.maas360.android.webservices.resources.v10.auth.DeviceAuth;
import com.zalrenex.maas360.android.webservices.resources.v10.auth.IntegrationKeysAuth;
import com.zalrenex.maas360.android.webservices.resources.v10.auth.refresh.RefreshDeviceAuth;
import com.zalrenex.maas360.stubs.server.ManagementServer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.zalrenex.maas360.android.webservices.annotations.SubscribeForTicketEvents;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AuthStore;
import unnamed.AuthTokenImpl;
import unnamed.ConfigConverter;
import unnamed.ControlApplication;
import unnamed.HttpConnectionFactory;
import unnamed.RequestManager;
import unnamed.RequestSigner;
import unnamed.RequestTicket;
import unnamed.ResultManager;
import unnamed.ResultStatus;
import unnamed.SettingsStore2;
import unnamed.StreamUtils;
import unnamed.TicketEventBus;
import unnamed.WebServiceClient;

/**
 * The web-service auth resources against the local management-server stand-in: device auth with
 * signed requests and answers, token refresh, integration keys, server error codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class, sdk = 35)
public class WebServiceAuthTest {
    private ManagementServer server;
    private WebServiceClient client;
    private AuthStore store;
    private SettingsStore2 settings;

    @Before
    public void setUp() throws Exception {
        server = new ManagementServer().start();
        // The app's own token store, as its web service holds it.
        store = ControlApplication.getInstance().getWebService().getAuthDataStorageManager();
        settings = ControlApplication.getInstance().getDaoService().getSettingsStore();
        // The settings database outlives one test.
        settings.clear();
        server.registerDevice("1001", "CSN-1", "agent-secret");
        server.addIntegrationKey("XF_API_URL", "http://127.0.0.1:9/xforce");
        client = new WebServiceClient(server.getBaseUrl(), new ConfigConverter("CSN-1", "1001", "hw-1"),
                new HttpConnectionFactory());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private IntegrationKeysAuth keysRequest(String secret, String refreshToken) {
        IntegrationKeysAuth keys = new IntegrationKeysAuth();
        keys.setBillingId("1001");
        keys.setAuthDataStorageManager(store);
        DeviceAuth auth = new DeviceAuth();
        auth.setBillingId("1001");
        auth.setCsn("CSN-1");
        auth.setAgentSecKey(secret);
        auth.setAppId("app");
        auth.setAppVersion("1.0");
        auth.setAppAccessKey("device-1");
        auth.setPlatformID(AbstractWebserviceResource.APP_PLATFORM_ID);
        // As the app configures it: a refresh resource always, used once it holds a refresh token.
        RefreshDeviceAuth refresh = new RefreshDeviceAuth();
        refresh.setBillingId("1001");
        refresh.setCsn("CSN-1");
        refresh.setAgentSecKey(secret);
        refresh.setRefreshToken(refreshToken);
        refresh.setAppId("app");
        refresh.setAppVersion("1.0");
        refresh.setAppAccessKey("device-1");
        refresh.setPlatformID(AbstractWebserviceResource.APP_PLATFORM_ID);
        refresh.setAuthDataStorageManager(store);
        auth.setRefreshAuthResource(refresh);
        keys.setAuthResource(auth);
        return keys;
    }

    @Test
    public void deviceAuthThenIntegrationKeysThenRefresh() throws Exception {
        IntegrationKeysAuth keys = client.executeGet(keysRequest("agent-secret", null), null);

        assertTrue(keys.isRequestSuccessful());
        assertEquals("XF_API_URL", keys.getKeys().get(0).getKeyType());
        assertEquals("http://127.0.0.1:9/xforce", keys.getKeys().get(0).getKeyValue());
        assertTrue(server.tokens.containsKey(store.getDeviceAuthToken().getToken()));
        assertNotNull(settings.getString("REFRESH_DEVICE_AUTH_TOKEN"));
        // Licence check: the server grants no customer entitlement.
        JSONArray entitlements = new JSONArray(settings.getString("authEntitlements"));
        assertEquals(3, entitlements.length());
        for (int i = 0; i < entitlements.length(); i++) {
            assertFalse(entitlements.getJSONObject(i).getString("name"), entitlements.getJSONObject(i).getBoolean("isEnabled"));
        }

        // With a refresh token the token is renewed through the refresh resource.
        String firstToken = store.getDeviceAuthToken().getToken();
        settings.putString("deviceAuthToken", "");
        IntegrationKeysAuth again = client.executeGet(keysRequest("agent-secret", settings.getString("REFRESH_DEVICE_AUTH_TOKEN")), null);
        assertTrue(again.isRequestSuccessful());
        assertTrue(server.received.get(server.received.size() - 2).startsWith("/auth-apis/auth/2.0/refreshToken/customer/1001/"));
        assertFalse(firstToken.equals(store.getDeviceAuthToken().getToken()));
    }

    /** Told when a ticket finishes, as the app's listeners are. */
    public static class FinishListener {
        final CountDownLatch finished = new CountDownLatch(1);

        @SubscribeForTicketEvents
        public void subscribeForTicketEvent(RequestTicket ticket, ResultStatus status) {
            // A ticket that finished before the subscription reports its existing result.
            if (status == ResultStatus.FINISHED || status == ResultStatus.EXISTING_RESULT) {
                finished.countDown();
            }
        }
    }

    @Test
    public void ticketedRequestResultReachesSubscriber() throws Exception {
        ResultManager results = new ResultManager();
        TicketEventBus events = new TicketEventBus();
        events.setTicketResultDatastore(results);
        RequestManager requests = new RequestManager(client, results, events);
        FinishListener listener = new FinishListener();

        RequestTicket ticket = requests.createTicket(keysRequest("agent-secret", null));
        events.register(ticket, listener);

        assertTrue(listener.finished.await(20, TimeUnit.SECONDS));
        IntegrationKeysAuth keys = (IntegrationKeysAuth) results.getResult(ticket).getResource();
        assertTrue(keys.isRequestSuccessful());
        assertEquals("XF_API_URL", keys.getKeys().get(0).getKeyType());
    }

    @Test
    public void wrongAgentKeyGivesInvalidCredentials() throws Exception {
        IntegrationKeysAuth keys = client.executeGet(keysRequest("wrong-secret", null), null);

        assertFalse(keys.isRequestSuccessful());
        assertEquals(AbstractWebserviceResource.SERVER_ERROR_CODE_INVALID_CREDENTIALS, keys.getErrorCode());
        assertEquals("Invalid Credentials", AbstractWebserviceResource.getStringForError(keys.getErrorCode()));
        assertNull(keys.getKeys());
        assertNull(store.getDeviceAuthToken());
    }

    @Test
    public void refusedTokenIsRenegotiatedOnce() throws Exception {
        AuthTokenImpl stale = new AuthTokenImpl();
        stale.setToken("not-issued");
        store.storeDeviceAuthToken(stale);

        IntegrationKeysAuth keys = client.executeGet(keysRequest("agent-secret", null), null);

        assertTrue(keys.isRequestSuccessful());
        assertTrue(server.tokens.containsKey(store.getDeviceAuthToken().getToken()));
    }

    @Test
    public void responseKeepsACharacterThatSpansTheReadBuffer() throws Exception {
        // The two bytes of the accented letter fall on either side of the 1024-byte read buffer.
        String xml = "<authResponse><errorDesc>" + "a".repeat(998) + "\u00e9</errorDesc></authResponse>";

        String kept = StreamUtils.readToString(new DeviceAuth().setResponseXML(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))));

        assertEquals(xml, kept);
    }

    @Test
    public void signedRequestVerifiesOnlyUnchanged() {
        Map<String, String> headers = RequestSigner.buildHeaders("1001", "POST", "application/xml", "application/xml",
                "1700000000000", "/auth/2.0/authenticate/customer/1001/", "CSN-1", "agent-secret", "<a/>".getBytes());
        String signature = headers.get("X-FBL-Authorization").substring("Maas360AgentV1,CSN-1,".length());
        RequestSigner signer = RequestSigner.getInstance();

        assertEquals("1700000000000", headers.get("X-FBL-Date-ms"));
        assertTrue(signer.verifySignature("<a/>", "1001", signature, "POST", "application/xml", "application/xml",
                "1700000000000", "/auth/2.0/authenticate/customer/1001/", "agent-secret"));
        assertFalse(signer.verifySignature("<b/>", "1001", signature, "POST", "application/xml", "application/xml",
                "1700000000000", "/auth/2.0/authenticate/customer/1001/", "agent-secret"));
        assertFalse(signer.verifySignature("<a/>", "1001", signature, "POST", "application/xml", "application/xml",
                "1700000000001", "/auth/2.0/authenticate/customer/1001/", "agent-secret"));
    }
}
