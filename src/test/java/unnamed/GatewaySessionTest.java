package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;
import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.control.AgentStandIn;
import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;
import com.zalrenex.maas360.stubs.gateway.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.regex.Pattern;

import start.StartProgram;

/**
 * J14: a gateway session that the agent hands over, set up in the app's local proxy and used: a
 * request the WebView sends to the proxy for an intranet host goes encrypted through the gateway
 * stand-in; a refused gateway token gives an error page and the app asks the agent to connect again.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewaySessionTest {
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "fedcba9876543210".getBytes(StandardCharsets.US_ASCII);

    private HttpServer intranet;
    private GatewayServer gateway;
    private int proxyPort;
    private AgentStandIn agent;

    @Before
    public void setUp() throws Exception {
        intranet = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        intranet.createContext("/hello", exchange -> {
            byte[] body = "hello from the intranet".getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        intranet.createContext("/echo", exchange -> {
            byte[] body = ("posted: " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.US_ASCII))
                    .getBytes(StandardCharsets.US_ASCII);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        intranet.start();
        gateway = new GatewayServer(KEY, IV, "gw-token");
        gateway.addIntranetHost("intranet.test", intranet.getAddress());
        BrowserDataTestSupport.forgetGatewayService(ControlApplication.getInstance());
    }

    @After
    public void tearDown() throws Exception {
        ProxyGatewayManager2.getInstance().disconnect();
        MaaS360Sdk.getInstance(true).notifyBrowserConfig(null);
        gateway.stop();
        intranet.stop(0);
    }

    /** The agent holds a gateway session; the browser connects and takes it from the agent. */
    private void startProxy(String gatewayToken) throws Exception {
        agent = HeartbeatUploadTest.activate(ControlApplication.getInstance());
        agent.items.put(Event.BROWSER_APP_CONFIG_UPDATE, new MaaS360BrowserAppConfig(false, true, "gateway-1",
                new HashMap<String, String>(), Arrays.asList("intranet.test"), new ArrayList<String>(), null, null));
        agent.broadcast(Event.BROWSER_APP_CONFIG_UPDATE);
        agent.setGatewaySession("gateway-1", "http://127.0.0.1:" + gateway.getPort() + "/proxy", KEY, IV, gatewayToken);
        AgentHost.settle();
        ProxyGatewayManager browserGateway = (ProxyGatewayManager) ProxyGatewayManager.getInstance();
        browserGateway.connect(ConnectReason.FORCE, ConnectMode.DONT_SHOW, CacheClearMode.CLEAR);
        AgentHost.settle();
        proxyPort = ((InetSocketAddress) browserGateway.getProxy().address()).getPort();
        assertTrue(proxyPort > 0);
    }

    private String fetch(String url) throws Exception {
        return send("GET " + url + " HTTP/1.1\r\nHost: intranet.test\r\n\r\n");
    }

    private String send(String request) throws Exception {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), proxyPort)) {
            socket.setSoTimeout(10000);
            socket.getOutputStream().write(request.getBytes(StandardCharsets.US_ASCII));
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
                String text = response.toString("ISO-8859-1");
                int end = text.indexOf("\r\n\r\n");
                java.util.regex.Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(text);
                if (end > 0 && length.find() && text.length() >= end + 4 + Integer.parseInt(length.group(1))) {
                    return text;
                }
            }
            return response.toString("ISO-8859-1");
        }
    }

    @Test
    public void requestToIntranetHostGoesThroughGateway() throws Exception {
        startProxy("gw-token");

        String response = fetch("http://intranet.test/hello");

        assertTrue(response, response.startsWith("HTTP/1.1 200"));
        assertTrue(response, response.endsWith("hello from the intranet"));
        assertEquals(Collections.singletonList("GET /hello HTTP/1.1"), gateway.relayed);
    }

    /**
     * From the browser screen: a typed intranet address waits for the gateway that the app connects,
     * then loads through it, and so does a second one; a browser config the agent pushes later
     * reaches the gateway manager's stored host list.
     */
    @Test
    public void typedIntranetAddressesLoadThroughTheGateway() throws Exception {
        agent = AgentHost.activate((BrowserApplication) ControlApplication.getInstance());
        pushConfig("intranet.test");
        agent.setGatewaySession("gateway-1", "http://127.0.0.1:" + gateway.getPort() + "/proxy", KEY, IV, "gw-token");
        BrowserDataTestSupport.setUp();
        StartProgram.installWebViewPackage();
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, new Intent()).create().start()
                .postCreate(null).get();
        AgentHost.settle();
        WebView webView = BrowserPolicyJobsTest.webView(browser);

        for (String url : new String[] {"http://intranet.test/hello", "http://intranet.test/echo"}) {
            browser.getAddressBar().setText(url);
            browser.getAddressBar().onEditorAction(EditorInfo.IME_ACTION_GO);
            AgentHost.settle();
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            // The WebView's requests go to the proxy the app set on it.
            proxyPort = Integer.parseInt(System.getProperty("http.proxyPort"));
            assertTrue(fetch(url).startsWith("HTTP/1.1 200"));
        }
        assertEquals(Arrays.asList("GET /hello HTTP/1.1", "GET /echo HTTP/1.1"), gateway.relayed);

        pushConfig("intranet.test", "wiki.test");
        assertEquals("intranet.test,wiki.test,", ControlApplication.getInstance().getDaoService().getSettingsStore()
                .getString("MEG_PROXY_ALLOWED_LIST"));
    }

    /** A gateway connect asked before the SDK is active runs once the browser initializes with it. */
    @Test
    public void connectAskedBeforeActivationRunsOnActivation() throws Exception {
        BrowserApplication app = (BrowserApplication) ControlApplication.getInstance();
        MaaS360Sdk.instance = null;
        agent = AgentHost.install(app);
        agent.setGatewaySession("gateway-1", "http://127.0.0.1:" + gateway.getPort() + "/proxy", KEY, IV, "gw-token");
        pushConfig("intranet.test");
        ProxyGatewayManager.getInstance().connect(ConnectReason.DONT_FORCE, ConnectMode.SHOW, CacheClearMode.CLEAR);

        app.getBrowserManager().activate();
        AgentHost.settle();

        assertEquals(ConnectionState2.ProxyState.STATE_CONNECTED, ProxyGatewayManager.getInstance().getState());
    }

    private void pushConfig(String... hosts) throws Exception {
        agent.items.put(Event.BROWSER_APP_CONFIG_UPDATE, new MaaS360BrowserAppConfig(false, true, "gateway-1",
                new HashMap<String, String>(), Arrays.asList(hosts), new ArrayList<String>(), null, null));
        agent.broadcast(Event.BROWSER_APP_CONFIG_UPDATE);
        AgentHost.settle();
    }

    @Test
    public void chunkedUploadIsRelayedWhole() throws Exception {
        startProxy("gw-token");

        String response = send("POST http://intranet.test/echo HTTP/1.1\r\nHost: intranet.test\r\n"
                + "Transfer-Encoding: chunked\r\n\r\n6\r\nhello \r\n5\r\nworld\r\n0\r\n\r\n");

        assertTrue(response, response.endsWith("posted: hello world"));
    }

    @Test
    public void refusedGatewayTokenGivesErrorPageAndReconnect() throws Exception {
        startProxy("expired-token");

        String response = fetch("http://intranet.test/hello");

        assertTrue(response, response.startsWith("HTTP/1.1 401"));
        // The app hears of it on the proxy's thread, right after the page is sent.
        for (int i = 0; i < 50 && Collections.frequency(agent.requests, "gatewayStatus") < 2; i++) {
            Thread.sleep(100);
            AgentHost.settle();
        }
        assertEquals(2, Collections.frequency(agent.requests, "gatewayStatus"));
        assertTrue(gateway.relayed.isEmpty());
    }
}
