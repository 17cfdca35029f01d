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

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.zalrenex.maas360.android.webservices.annotations.SubscribeForTicketEvents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AuthStore;
import unnamed.AuthToken;
import unnamed.AuthTokenImpl;
import unnamed.ConfigConverter;
import unnamed.Entitlement;
import unnamed.HttpConnectionFactory;
import unnamed.RequestManager;
import unnamed.RequestSigner;
import unnamed.RequestTicket;
import unnamed.ResultManager;
import unnamed.ResultStatus;
import unnamed.TicketEventBus;
import unnamed.WebServiceClient;

/**
 * The web-service auth resources against the local management-server stand-in: device auth with
 * signed requests and answers, token refresh, integration keys, server error codes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, sdk = 35)
public class WebServiceAuthTest {
    private ManagementServer server;
    private WebServiceClient client;
    private final MemoryAuthStore store = new MemoryAuthStore();

    @Before
    public void setUp() throws Exception {
        server = new ManagementServer().start();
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
        assertTrue(server.tokens.containsKey(store.deviceToken.getToken()));
        assertNotNull(store.deviceRefreshToken);
        // Licence check: the server grants no customer entitlement.
        assertEquals(3, store.entitlements.size());
        for (Entitlement entitlement : store.entitlements) {
            assertFalse(entitlement.getName(), entitlement.isEnabled());
        }

        // With a refresh token the token is renewed through the refresh resource.
        String firstToken = store.deviceToken.getToken();
        store.deviceToken = null;
        IntegrationKeysAuth again = client.executeGet(keysRequest("agent-secret", store.deviceRefreshToken), null);
        assertTrue(again.isRequestSuccessful());
        assertTrue(server.received.get(server.received.size() - 2).startsWith("/auth-apis/auth/2.0/refreshToken/customer/1001/"));
        assertFalse(firstToken.equals(store.deviceToken.getToken()));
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
        assertNull(store.deviceToken);
    }

    @Test
    public void refusedTokenIsRenegotiatedOnce() throws Exception {
        AuthTokenImpl stale = new AuthTokenImpl();
        stale.setToken("not-issued");
        store.deviceToken = stale;

        IntegrationKeysAuth keys = client.executeGet(keysRequest("agent-secret", null), null);

        assertTrue(keys.isRequestSuccessful());
        assertTrue(server.tokens.containsKey(store.deviceToken.getToken()));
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

    /** Keeps the tokens in memory, as the app's encrypted settings would. */
    static class MemoryAuthStore implements AuthStore {
        AuthToken deviceToken;
        String deviceRefreshToken;
        Set<Entitlement> entitlements = new HashSet<Entitlement>();

        @Override public void storeDeviceAuthToken(AuthToken token) { deviceToken = token; }
        @Override public void clearDeviceAuthToken() { deviceToken = null; }
        @Override public AuthToken getDeviceAuthToken() { return deviceToken; }
        @Override public void storeMaasUserAuthToken(AuthToken token) { }
        @Override public void storeAdUserAuthToken(AuthToken token) { }
        @Override public void clearAdAuthToken() { }
        @Override public AuthToken getIntegrationKeysAuthToken() { return deviceToken; }
        @Override public void storeGroups(Set<String> groups) { }
        @Override public void storeUserGroupBits(String userGroupBits) { }
        @Override public void storeEntitlements(HashSet<Entitlement> set) { entitlements = set; }
        @Override public void storeAdUserRefreshToken(String token) { }
        @Override public void storeMaasUserRefreshToken(String token) { }
        @Override public void storeDeviceRefreshToken(String token) { deviceRefreshToken = token; }
        @Override public void handleTerminatedCustomer() { }
        @Override public void cleanUpTerminatedCustomer() { }
    }
}
