/*
 * Keeps one process-wide connection to an enterprise gateway for the browser and workplace app
 * types, and sends the docs app type to DocsGatewayManager for the calls that have a docs path.
 * connect() and reconnect() choose a gateway GUID from the country code and config, move to
 * CONNECTING, and bind a GatewayStatusHandler to the SDK service. The service later reports back
 * through updateConnectionInfo, which either configures the local gateway settings with
 * setUpGatewaySdk or tears the connection down. Once CONNECTED, the shouldProxy, getProxy and
 * setProxyOn* methods point HTTP clients and web views at localhost on the port kept in
 * retryCount. Policy, browser-config and network-state callbacks then rebuild or drop the
 * connection when their inputs change.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceNetworkState;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DocsAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360GatewayConnectionInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360GatewayGuid;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;
import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;

/**
 * Inherits appType, timer, retryCount and getSettings() from AppTypeDetector, and every method
 * here reads or writes them.
 */
public class ProxyGatewayManager2 extends AppTypeDetector {
    public static final String TAG = "yh0";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile ProxyGatewayManager2 instance = null;

    private GatewayAuthListener authCallback;
    private GatewayTokenListener tokenCallback;
    private SslPromptListener sslPromptCallback;

    private MaaS360GatewayConnectionInfo gatewayInfo;
    /**
     * Set while an expired-token reconnect is in flight so that connect() refuses to start a
     * second attempt; only reconnect() clears it, and only once it gets as far as binding the
     * service.
     */
    private boolean reconnectPending;
    /**
     * Set after a failed resource auth; the next non-connected status in updateConnectionInfo
     * clears it and calls reconnect().
     */
    private boolean reconnectOnDisconnect;
    /**
     * connect and reconnect set gatewayInfo before they move this to CONNECTING, and the
     * disconnect paths clear both together, so code guarded by a CONNECTING or CONNECTED check
     * reads a non-null gatewayInfo.
     */
    private ConnectionState state;

    /**
     * Addresses the user has already been prompted about as untrusted, matched exactly and
     * case-sensitively; the list grows until clearPromptedDomains empties it.
     */
    private List<String> promptedDomains;

    /**
     * Registered on the gateway settings by setUpGatewaySdk and told when authentication against
     * the gateway fails.
     */
    public class GatewayAuthListener implements ClientApi.ConnectListener {
        public GatewayAuthListener() {}

        @Override
        public void onAuthFailure(String address, int error) {
            // Code 200 does not reconnect at once: it asks the service to disconnect and leaves
            // reconnectOnDisconnect set, so the reconnect happens when updateConnectionInfo later
            // gets the non-connected status.
            if (error == 200) {
                //We tried to access resource with an auth token but failed so it's not expired.
                Logger.infoWithDetails(TAG, "Auth for resource failed. Reconnecting to gateway: ", address);
                disconnectInMaaSApp();
                reconnectOnDisconnect = true;
            } else {
                Logger.infoWithDetails(TAG, "Auth token expired. Reconnecting to gateway: ", address);
                // Set before disconnect() so that no connect() call arriving in between can start
                // a competing connection.
                reconnectPending = true;
                disconnect();
                // disconnect() has just set the state to DISCONNECTED, so reconnect() gets past
                // its CONNECTING/CONNECTED early returns and builds a fresh connection.
                reconnect();
            }
        }
    }

    /**
     * Registered by setUpGatewaySdk as the state listener; it turns untrusted-site reports into
     * user prompts.
     */
    public class GatewayTokenListener implements ClientApi.StateListener {
        public GatewayTokenListener() {}

        @Override
        public void onUntrustedSite(String address, int hash) {
            if (!TextUtils.isEmpty(address)) {
                // Deduplicates prompts: a second report for the same address is dropped until
                // clearPromptedDomains runs. Empty addresses are never recorded or prompted.
                if (!promptedDomains.contains(address)) {
                    promptedDomains.add(address);
                    promptUntrustedSite(address, hash);
                }
            }
        }
    }

    /**
     * Registered by setUpGatewaySdk as the event listener; it passes every credential challenge to
     * the service without changing it.
     */
    public class SslPromptListener implements ClientApi.ServerEventListener {
        public SslPromptListener() {}

        @Override
        public void onCredentialsRequired(String address, int port, String userName, String password, String realm, int hash) {
            promptWebsiteCredentials(address, port, userName, password, realm, hash);
        }
    }

    /**
     * Started by connect() to stop a connection attempt that gets no answer from the service in
     * time.
     */
    private class ConnectTimeoutTask extends TimerTask {
        private ConnectTimeoutTask() {}

        @Override
        public void run () {
            // Locks the manager, as updateConnectionInfo does, so a late timeout cannot override a
            // CONNECTED result being applied at the same moment.
            synchronized (ProxyGatewayManager2.this) {
                if (state == ConnectionState.STATE_CONNECTING) {
                    // Reports REQUEST_TIMED_OUT to the wipe handler, while the internal state
                    // still becomes DISCONNECTED.
                    disconnectWithState(ConnectionState.STATE_REQUEST_TIMED_OUT);

                    Logger.infoWithDetails(TAG, "Cancel gateway connect intent received");
                }
            }
        }
    }

    /**
     * Private so that instances come only from getInstance; the listeners are made once here and
     * registered again on every setUpGatewaySdk call.
     */
    private ProxyGatewayManager2() {
        this.state = ConnectionState.STATE_DISCONNECTED;
        this.authCallback = new GatewayAuthListener();
        this.tokenCallback = new GatewayTokenListener();
        this.sslPromptCallback = new SslPromptListener();
        this.promptedDomains = new ArrayList<String>();

        appType = getAppType();
        Logger.infoWithDetails(TAG,"Current app: ", appType.name());
    }

    /**
     * Lazily creates the singleton with double-checked locking; the outer check skips the lock
     * once the instance exists.
     */
    public static ProxyGatewayManager2 getInstance() {
        if (instance == null) {
            synchronized (ProxyGatewayManager2.class) {
                if (instance == null) {
                    instance = new ProxyGatewayManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Starts an asynchronous connection; the outcome comes later through updateConnectionInfo, or
     * through the timeout task if the service never answers.
     */
    public void connect() {
        if (appType == AppType.DOCS) {
            throw new RuntimeException("Method not valid");
        }

        try {
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);

            // Gives way to the reconnect started by GatewayAuthListener, so the two paths do not
            // bind the service twice.
            if (reconnectPending) {
                Logger.infoWithDetails(TAG, "Not connecting to gateway as reconnect is pending");
                return;
            }

            if (this.state == ConnectionState.STATE_CONNECTING) {
                return;
            } else if (this.state == ConnectionState.STATE_CONNECTED) {
                sdk.getWipeHandler().onStatusUpdated(this.state);
                return;
            }

            // The new info holds only the GUID; the full details (URL, tokens, certificates)
            // arrive in the object passed to updateConnectionInfo.
            MaaS360GatewayConnectionInfo connectionInfo = new MaaS360GatewayConnectionInfo();
            String gatewayGuid = getGatewayGuid();
            connectionInfo.setGatewayConnectionGuid(gatewayGuid);
            this.gatewayInfo = connectionInfo;
            this.state = ConnectionState.STATE_CONNECTING;
            sdk.getWipeHandler().onStatusUpdated(this.state);
            Logger.infoWithDetails(TAG, "Connecting to gateway: ", gatewayGuid);
            sdk.bindMaasService(new GatewayStatusHandler(gatewayGuid));

            // Only one timeout may be pending, so a timer left from an earlier attempt is
            // cancelled before a new one is made.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            ConnectTimeoutTask connectTimeoutTask = new ConnectTimeoutTask();
            // Timer delays are in milliseconds, so 180000 gives the service three minutes before
            // the attempt is marked as timed out.
            timer.schedule(connectTimeoutTask, 180000);
        } catch (NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - connect");
        }
    }

    /**
     * Same as connect except that it ignores reconnectPending and schedules no timeout task.
     */
    public void reconnect() {
        if (appType == AppType.DOCS) {
            throw new RuntimeException("Method not valid");
        }

        try {
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);

            if (this.state == ConnectionState.STATE_CONNECTING) {
                return;
            } else if (this.state == ConnectionState.STATE_CONNECTED) {
                sdk.getWipeHandler().onStatusUpdated(this.state);
                return;
            }

            MaaS360GatewayConnectionInfo connectionInfo = new MaaS360GatewayConnectionInfo();
            String gatewayGuid = getGatewayGuid();
            connectionInfo.setGatewayConnectionGuid(gatewayGuid);
            this.gatewayInfo = connectionInfo;
            this.state = ConnectionState.STATE_CONNECTING;
            sdk.getWipeHandler().onStatusUpdated(this.state);
            Logger.infoWithDetails(TAG, "Reconnecting to gateway: ", gatewayGuid);
            sdk.bindMaasService(new GatewayStatusHandler(gatewayGuid));
            // Cleared only after the bind, so an early return above, or a NotActivatedException,
            // leaves connect() blocked.
            reconnectPending = false;
        } catch (NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - reconnect");
        }
    }

    /**
     * Drops the connection locally and reports DISCONNECTED; when there is no current gatewayInfo
     * it does nothing, so calling it twice is harmless.
     */
    public void disconnect() {
        if (appType == AppType.DOCS) {
            DocsGatewayManager.getInstance().disconnect();
            return;
        }

        if (this.gatewayInfo == null) {
            return;
        }
        Logger.infoWithDetails(TAG, "Disconnecting gateway: ", this.gatewayInfo.getGatewayConnectionGuid());
        this.gatewayInfo = null;
        this.state = ConnectionState.STATE_DISCONNECTED;

        try {
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);
            ConnectionState connectionState = ConnectionState.STATE_DISCONNECTED;
            sdk.getWipeHandler().onStatusUpdated(connectionState);
        } catch (NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - disconnect");
        }
        // Runs after the state is cleared, whether or not the SDK was activated.
        getSettings().load();
    }

    /**
     * Like disconnect, but the wipe handler gets the caller's state (for example STATE_FAILED_AUTH
     * or REQUEST_TIMED_OUT), while this object's own state is always set to DISCONNECTED.
     */
    public void disconnectWithState(ConnectionState connectionState) {
        if (appType == AppType.DOCS) {
            DocsGatewayManager.getInstance().disconnect();
            return;
        }

        if (this.gatewayInfo == null) {
            return;
        }
        Logger.infoWithDetails(TAG, "Disconnecting gateway: ", this.gatewayInfo.getGatewayConnectionGuid());
        this.gatewayInfo = null;
        // The internal state is not the one passed in, so a later connect() sees DISCONNECTED and
        // is free to start again.
        this.state = ConnectionState.STATE_DISCONNECTED;

        try {
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);
            sdk.getWipeHandler().onStatusUpdated(connectionState);
        } catch (NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - disconnect");
        }
        getSettings().load();
    }

    /**
     * Routes the Apache client through the local gateway endpoint only while CONNECTED; in any
     * other state the client is left as it is, and an existing proxy is not removed.
     */
    public void setProxyOnHttpClient(HttpClient httpClient) {
        if (appType == AppType.DOCS) {
            throw new RuntimeException("Method not valid");
        }


        if (this.state == ConnectionState.STATE_CONNECTED) {
            Logger.infoWithDetails(TAG, "Setting proxy on httpclient: " + httpClient.toString() + " for gateway: " + this.gatewayInfo.getGatewayConnectionGuid());
            // "http.route.default-proxy" is the Apache HttpClient default-proxy parameter; the
            // port is the value setUpGatewaySdk stored in retryCount.
            HttpHost httpHost = new HttpHost("localhost", retryCount);
            httpClient.getParams().setParameter("http.route.default-proxy", httpHost);
        }
    }

    /**
     * Points the web view at localhost on the retryCount port only while CONNECTED; otherwise
     * nothing happens.
     */
    public void setProxyOnWebView(WebView webView) {
        if (appType == AppType.DOCS) {
            throw new RuntimeException("Method not valid");
        }
        try {
            if (this.state == ConnectionState.STATE_CONNECTED) {
                Logger.infoWithDetails(TAG, "Setting proxy on webview: " + webView.toString() + " for gateway: " + this.gatewayInfo.getGatewayConnectionGuid());
                ProxyUtils.setWebViewProxy(MaaS360Sdk.getInstance(false).getApplicationContext(), webView, "localhost", retryCount);
            }
        } catch (NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - proxy");
        }
    }

    /**
     * Clears the proxy whatever the connection state, so callers can undo setProxyOnWebView after
     * a disconnect.
     */
    public void removeProxyFromWebView(WebView webView) {
        if (appType == AppType.DOCS) {
            throw new RuntimeException("Method not valid");
        }
        try {
            Logger.infoWithDetails(TAG, "Removing proxy on webview: ", webView.toString());
            ProxyUtils.clearProxy(MaaS360Sdk.getInstance(false).getApplicationContext(), webView);
        } catch (NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - removeProxy");
        }
    }

    /**
     * Decides per URL whether traffic should go through the gateway: false on the corporate
     * network, on an empty URL or host, or for any app type other than browser and workplace,
     * because their lists stay empty.
     */
    public boolean shouldProxy(String destinationUrl) {
        if (appType == AppType.DOCS) {
            throw new RuntimeException("Method not valid");
        }
        try {
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);
            if (sdk.getDeviceNetworkState().isInCorpNetwork()) {
                return false;
            }

            if (TextUtils.isEmpty(destinationUrl)) {
                return false;
            }

            String domain = Uri.parse(destinationUrl).getHost();
            if (TextUtils.isEmpty(domain)) {
                return false;
            }
            List<String> localAllowedList = new ArrayList<String>();
            List<String> localBlockedList = new ArrayList<String>();

            if (appType == AppType.SECURE_BROWSER) {
                localAllowedList = sdk.getBrowserAppConfig().getProxyAllowedList();
                localBlockedList = sdk.getBrowserAppConfig().getProxyBlockedList();
            } else if (appType == AppType.WORKPLACE_APP){
                localAllowedList = sdk.getPolicy().getProxyAllowedList();
                localBlockedList = sdk.getPolicy().getProxyBlockedList();
            }

            // Built from the same lists setUpGatewaySdk gives to the gateway, so this check and
            // the gateway's routing use the same allowed and blocked patterns.
            List<Pattern> allowed = compilePatterns(localAllowedList);
            boolean b = false;
            for (Pattern pattern : allowed) {
                // matches() needs the whole host to match the pattern, not just a part of it.
                if (pattern.matcher(domain).matches()) {
                    b = true;
                    break;
                }
            }
            // The blocked list only narrows the allowed one: a host that matches both an allowed
            // and a blocked pattern gives false, and a host that matches no allowed pattern is
            // never checked against the blocked list.
            if (b) {
                List<Pattern> blocked = compilePatterns(localBlockedList);
                for (Pattern pattern : blocked) {
                    if (pattern.matcher(domain).matches()) {
                        b = false;
                        break;
                    }
                }
            }
            return b;
        } catch (NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - shouldProxy");
        }
        return false;
    }

    /**
     * Returns null in every state but CONNECTED, so callers must handle null as "no proxy".
     */
    public Proxy getProxy() {
        if (appType == AppType.DOCS) {
            throw new RuntimeException("Method not valid");
        }
        if (this.state == ConnectionState.STATE_CONNECTED) {
            Logger.infoWithDetails(TAG, "Providing proxy object for gateway: " + this.gatewayInfo.getGatewayConnectionGuid());
            // createUnresolved leaves "localhost" unresolved, so no lookup happens at this point.
            return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("localhost", retryCount));
        }
        return null;
    }

    /**
     * Entry point for status reports from the service. Synchronized with ConnectTimeoutTask so a
     * timeout and a result cannot interleave; the result is applied only if an attempt is in
     * progress or already connected.
     */
    public synchronized void updateConnectionInfo(MaaS360GatewayConnectionInfo connectionInfo) {
        if (appType == AppType.DOCS) {
            DocsGatewayManager.getInstance().updateConnectionInfo(connectionInfo);
            return;
        }

        if (connectionInfo == null) {
            return;
        }

        try {
            // Stored before the state checks so that setUpGatewaySdk reads the new details and
            // disconnectWithState gets past its null-gatewayInfo guard.
            this.gatewayInfo = connectionInfo;

            ConnectionState connectionState = null;
            // NOT_CONNECTED and FAILED both become DISCONNECTED; a value with no case leaves
            // connectionState null, and that null reaches disconnectWithState.
            switch (this.gatewayInfo.getState()) {
                case CONNECTED:
                    connectionState = ConnectionState.STATE_CONNECTED;
                    break;
                case CANCELLED:
                    connectionState = ConnectionState.STATE_CANCELLED;
                    break;
                case NOT_CONNECTED:
                case FAILED:
                    connectionState = ConnectionState.STATE_DISCONNECTED;
                    break;
                case FAILED_AUTH:
                    connectionState = ConnectionState.STATE_FAILED_AUTH;
                    break;
                case FAILED_TIMESTAMP:
                    connectionState = ConnectionState.STATE_FAILED_TIMESTAMP;
                    break;
                case FAILED_BLOCKED:
                    connectionState = ConnectionState.STATE_FAILED_BLOCKED;
                    break;
                case FAILED_TIMED_OUT:
                    connectionState = ConnectionState.STATE_REQUEST_TIMED_OUT;
                    break;
                case FAILED_NO_CONNECTION:
                    connectionState = ConnectionState.STATE_FAILED_NO_CONNECTION;
                    break;
                case FAILED_CERT_DOWNLOAD:
                    connectionState = ConnectionState.STATE_FAILED_CERT_DOWNLOAD;
                    break;
                case FAILED_CERT_AUTH:
                    connectionState = ConnectionState.STATE_FAILED_CERT_AUTH;
                    break;
            }

            MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);
            // While DISCONNECTED the report is only stored; nothing is set up or notified.
            if (this.state == ConnectionState.STATE_CONNECTING || this.state == ConnectionState.STATE_CONNECTED) {
                // Any answer ends the pending timeout, whatever it says.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                if (connectionState == ConnectionState.STATE_CONNECTED) {
                    // Set before setup; if setup fails, disconnectWithState sets DISCONNECTED
                    // again and reports that instead of CONNECTED.
                    this.state = connectionState;
                    if (!setUpGatewaySdk()) {
                        disconnectWithState(ConnectionState.STATE_DISCONNECTED);
                        return;
                    }
                    sdk.getWipeHandler().onStatusUpdated(connectionState);
                } else {
                    // Every non-connected answer tears down and reports the mapped state; for
                    // example, FAILED_AUTH is reported as STATE_FAILED_AUTH.
                    disconnectWithState(connectionState);
                    // Finishes the code-200 path in GatewayAuthListener: the disconnect the
                    // service confirms here is followed by a new connection, and the flag is
                    // cleared first so it fires once.
                    if (reconnectOnDisconnect) {
                        reconnectOnDisconnect = false;
                        reconnect();
                    }
                }
            }
        } catch (NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - updateMaaS360GatewayConnectionInfo");
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
        }
    }

    /**
     * Any exception from the settings becomes null, so callers cannot tell a failure from a
     * missing certificate.
     */
    public X509Certificate getSslCertificate() {
        try {
            return getSettings().getCertificate();
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e,
                    "Exception in getting Gateway SDK SSL Cert");
        }
        return null;
    }


    /**
     * False when there is no current gateway; otherwise it is an exact, case-sensitive match on
     * the GUID.
     */
    public boolean isCurrentGateway(String gatewayConnectionGuid) {
        if (appType == AppType.DOCS) {
            return DocsGatewayManager.getInstance().isCurrentGateway(gatewayConnectionGuid);
        }

        return this.gatewayInfo != null && this.gatewayInfo.getGatewayConnectionGuid().equals(gatewayConnectionGuid);
    }

    /**
    *  Call this API with the url to the enterprise resource to verify if Gateway has SSL trust.
    *  @param url The request URL.
    *  @return boolean - Whether SSL trusted or not.
    */

    public boolean isSslTrustedSite(String url) {
        // False when no gateway info is held, so nothing is trusted after a disconnect.
        if (gatewayInfo == null || TextUtils.isEmpty(url)) {
            return false;
        }

        String domain = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        List<String> sslTrusteds = gatewayInfo.getSSLTrustedSites();
        boolean b = false;

        if (sslTrusteds != null) {
            // The host must equal a list entry exactly, so "wiki.corp" does not match "WIKI.corp"
            // or "*.corp".
            b = sslTrusteds.contains(domain);
        }
        return b;
    }

    /**
     * Reads the gateway switch from the config that fits the app type; docs counts as enabled if
     * any one of its four flags is set, and a missing config or an inactive SDK gives false.
     */
    public boolean isEnabled() {
        try {
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(true);
            if (appType == AppType.SECURE_BROWSER) {
                MaaS360BrowserAppConfig config = sdk.getBrowserAppConfig();
                if (config != null) {
                    if (config.isMaaS360GatewayForIntranetAccessEnabled()) {
                        return true;
                    }
                }
            } else if (appType == AppType.DOCS) {
                MaaS360DocsAppConfig config = sdk.getDocsAppConfig();
                if (config != null) {
                    if (config.isMaaS360GatewayForCMISEnabled() || config.isMaaS360GatewayForIBMConnEnabled()
                            || config.isMaaS360GatewayForISPEnabled() || config.isMaaS360GatewayForWFSEnabled()) {
                        return true;
                    }
                }
            } else if (appType == AppType.WORKPLACE_APP) {
                MaaS360Policy policy = sdk.getPolicy();
                if (policy != null) {
                    if (policy.isMaaS360GatewayForAppSdkEnabled()) {
                        return true;
                    }
                }
            }
        } catch (NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - isEnabled");
        }
        return false;
    }

    /**
     * Reacts to network changes only while CONNECTING or CONNECTED, except for docs, which always
     * goes to DocsGatewayManager first.
     */
    public void onDeviceNetworkStateChanged(MaaS360DeviceNetworkState deviceNetworkState, MaaS360DeviceNetworkState oldNetworkState) {
        Logger.infoWithDetails(TAG, "Received device network state update");
        if(deviceNetworkState == null) {
            Logger.infoWithDetails(TAG, "Device network state update null");
            return;
        }

        if(appType == AppType.DOCS) {
            DocsGatewayManager.getInstance().onDeviceNetworkStateChanged(deviceNetworkState, oldNetworkState);
            return;
        } else if(state != ConnectionState.STATE_CONNECTING && state != ConnectionState.STATE_CONNECTED) {
            Logger.infoWithDetails(TAG,"Device network state update not relevant");
            return;
        }

        Logger.infoWithDetails(TAG, "Device network state update relevant for MaaS360 Gateway");
        // A null old state counts as a change, so the corporate-network branch runs and the
        // country check below never reads a null old state.
        if (oldNetworkState == null || deviceNetworkState.isInCorpNetwork() != oldNetworkState.isInCorpNetwork()) {
            if(deviceNetworkState.isInCorpNetwork()) {
                Logger.infoWithDetails(TAG, "Device in corp network. Disabling requests proxy to gateway");
                // Same reset that setUpGatewaySdk applies when it starts on the corporate network,
                // so the two paths leave the settings alike.
                getSettings().reset();
            } else {
                Logger.infoWithDetails(TAG, "Device not in corp network. Enabling requests proxy to gateway");
                getSettings().stop();
            }
        } else if (!deviceNetworkState.getCurrentCountryCode().equals(oldNetworkState.getCurrentCountryCode())) {
            // A new country can map to a different regional gateway; the connection is dropped
            // only when the GUID chosen now differs from the current one. For example, moving from
            // "DE" to "FR" with both mapped to the same GUID keeps the connection.
            if(!getGatewayGuid().equals(gatewayInfo.getGatewayConnectionGuid())) {
                Logger.infoWithDetails(TAG, "Gateway changed due to change in current country");
                disconnect();
            }
        }
    }

    /**
     * Asks the service to disconnect the gateway selected now; the true flag is passed to
     * MaaS360GatewayGuid as is. The result comes back through updateConnectionInfo.
     */
    private void disconnectInMaaSApp() {
        try {
            MaaS360Sdk sdk =  MaaS360Sdk.getInstance(false);
            MaaS360GatewayGuid gatewayGuid = new MaaS360GatewayGuid(getGatewayGuid(), true);
            sdk.bindMaasService(new GatewayDisconnectMethod(gatewayGuid));
        } catch (NotActivatedException ex) {
            Logger.errorWithDetails(TAG, "NotActivatedException - disconnectInMaaSApp");
        }
    }

    /**
     * Forwards a credential challenge to the service with all its fields unchanged; the reply is
     * not handled in this class.
     */
    private void promptWebsiteCredentials(String address, int port, String userName, String password, String realm, int hash) {
        try {
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);
            Logger.infoWithDetails(TAG, "prompting for website credentials ", realm);
            WebsiteAuthPromptMethod prompt = new WebsiteAuthPromptMethod(address, port, userName, password, realm, hash);
            sdk.bindMaasService(prompt);
        } catch (final NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - promptForWebsiteCred");
        }
    }

    /**
     * Asks the service to show the untrusted-site prompt; GatewayTokenListener makes sure each
     * address reaches here at most once.
     */
    private void promptUntrustedSite(String address, int hash) {
        try {
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);
            Logger.infoWithDetails(TAG, "prompting user for untrusted site with domain name ", address);
            PromptUserForUntrustedSitesMethod entry = new PromptUserForUntrustedSitesMethod(address, hash);
            sdk.bindMaasService(entry);
        } catch (final NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - promptInMaaSApp");
        }
    }

    /**
     * Browser only; after clearing, each untrusted address can prompt the user again.
     */
    public void clearPromptedDomains() {
        if (appType != AppType.SECURE_BROWSER) {
            throw new RuntimeException("Method not valid");
        }
        promptedDomains.clear();
    }

    /**
     * Browser only; asks the service to clear its trusted list. The local promptedDomains and the
     * trusted sites in gatewayInfo are left as they are.
     */
    public void clearSslTrustedList() {
        if (appType != AppType.SECURE_BROWSER) {
            throw new RuntimeException("Method not valid");
        }
        try {
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);
            Logger.infoWithDetails(TAG, "Clearing the all trusted list for browser");
            sdk.bindMaasService(new ClearTrustedSslAction());
        } catch (final NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - clear ssl trusted list");
        }
    }


    /**
     * Pushes the current gatewayInfo and the app's config into the gateway settings and stores the
     * local port in retryCount; returns false on any exception so callers can disconnect. It is
     * also called again after a config change to rebuild the settings in place.
     */
    private boolean setUpGatewaySdk() {
        try {
            Logger.infoWithDetails(TAG, "Setting up gateway SDK");
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);
            if (this.appType == AppType.SECURE_BROWSER) {
                getSettings().setClientType(ClientApi.ClientType.BROWSER);
            } else {
                getSettings().setClientType(ClientApi.ClientType.APPSDK);
            }

            ClientApi.ServerInfo serverInfo = new ClientApi.ServerInfo();
            // DIRECT mode selects the GATEWAY route, and every other mode, null included, selects
            // RELAY.
            serverInfo.kind = MaaS360GatewayConnectionInfo.GatewayConnectionMode.DIRECT == gatewayInfo.getGatewayConnectionMode() ?
                    ClientApi.ServerInfo.RouteType.GATEWAY : ClientApi.ServerInfo.RouteType.RELAY;
            serverInfo.address = gatewayInfo.getGatewayConnectionGuid();
            serverInfo.uri = new URI(gatewayInfo.getGatewayConnectionUrl());
            // Flag 0 is Base64.DEFAULT; invalid Base64 throws, and that lands in the catch below
            // as a false return.
            serverInfo.certificate = Base64.decode(gatewayInfo.getSessionKey(), 0);
            serverInfo.privateKey = Base64.decode(gatewayInfo.getInitVector(), 0);
            serverInfo.sessionId = sdk.getMaasContext().getDeviceCsn();
            serverInfo.username = gatewayInfo.getRelayAuthToken();
            // A null relay token becomes an empty string; the password gets no such default.
            if (serverInfo.username == null) {
                serverInfo.username = "";
            }
            serverInfo.password = gatewayInfo.getGatewayAuthToken();
            if (this.appType == AppType.SECURE_BROWSER) {
                serverInfo.name = "BROWSER_IDENTIFIER";
                MaaS360BrowserAppConfig config = sdk.getBrowserAppConfig();
                // Same source lists as shouldProxy, so the gateway and the per-URL check agree on
                // which hosts to proxy.
                serverInfo.allowedPatterns = compilePatterns(config.getProxyAllowedList());
                serverInfo.blockedPatterns = compilePatterns(config.getProxyBlockedList());
            } else {
                serverInfo.name = "APP_SDK_IDENTIFIER";
                MaaS360Policy policy = sdk.getPolicy();
                serverInfo.allowedPatterns = compilePatterns(policy.getProxyAllowedList());
                serverInfo.blockedPatterns = compilePatterns(policy.getProxyBlockedList());
            }
            serverInfo.aliases = gatewayInfo.getSSLTrustedSites();
            serverInfo.secure = gatewayInfo.isGatewayAuthCert();
            serverInfo.active = gatewayInfo.isDeviceCertUsedForAuth();
            List<ClientApi.ServerInfo> gatewayList = new ArrayList<ClientApi.ServerInfo>();
            gatewayList.add(serverInfo);
            // Replaces the server list with exactly one entry for the current gateway.
            getSettings().setServers(gatewayList);
            getSettings().setEnabled(gatewayInfo.isGatewayPinningEnabled());
            getSettings().setTrustedCertificates(gatewayInfo.getGatewayPinningCerts());
            getSettings().setCertificates(gatewayInfo.getProxyPinningCerts());
            String clientCertPath = gatewayInfo.getClientCertificate();
            getSettings().setHost(clientCertPath);
            String clientCertPwd = gatewayInfo.getClientCertificatePwd();
            getSettings().removeServer(clientCertPwd);
            // Listeners are registered on every call; they are the same instances each time
            // because the constructor made them once.
            getSettings().setConnectListener(this.authCallback);
            getSettings().setStateListener(this.tokenCallback);
            getSettings().setEventListener(this.sslPromptCallback);

            // Stays -1 when there is no SdkApplication instance; the value is still passed to
            // checkVersion.
            int devicePort = -1;
            if (SdkApplication.getInstance() != null) {
                devicePort = SdkApplication.getInstance().getConfigValue();
            }
            // The result is the port that getProxy, setProxyOnHttpClient and setProxyOnWebView use
            // on localhost.
            this.retryCount = getSettings().checkVersion(devicePort);

            // Keeps the corporate-network behaviour from onDeviceNetworkStateChanged when setup
            // happens while already inside that network.
            if (sdk.getDeviceNetworkState().isInCorpNetwork()) {
                getSettings().reset();
            }
            return true;
        } catch (Exception ex) {
            Logger.errorWithCause(TAG, ex);
            return false;
        }
    }

    /**
     * Returns null for any app type other than browser and workplace, and that includes docs.
     */
    private String getGatewayGuid() {
        if (appType == AppType.SECURE_BROWSER) {
            return getBrowserGatewayGuid();
        } else if (appType == AppType.WORKPLACE_APP) {
            return getWorkplaceGatewayGuid();
        }
        return null;
    }

    /**
     * Picks the regional gateway for the current country, or falls back to the policy's default
     * gateway.
     */
    private String getWorkplaceGatewayGuid() {
        try {
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(true);
            MaaS360Policy policy = sdk.getPolicy();
            String cc = null;
            if (sdk.getDeviceNetworkState() != null) {
                cc = sdk.getDeviceNetworkState().getCurrentCountryCode();
            }
            // An empty country code or an empty regional map skips straight to the default.
            if (!TextUtils.isEmpty(cc) && policy.getRegionalMaaS360EnterpriseGateways().size() > 0) {
                for (Map.Entry<String, String> locationGatewayMap : policy.getRegionalMaaS360EnterpriseGateways().entrySet()) {
                    // Case-insensitive, and the first matching entry wins; for example, country
                    // "de" with map {"DE" → g1} returns g1, while "fr" with the same map returns
                    // the default.
                    if (cc.equalsIgnoreCase(locationGatewayMap.getKey())) {
                        Logger.infoWithDetails(TAG, "Using regional gateway for country: ", locationGatewayMap.getKey());
                        return locationGatewayMap.getValue();
                    }
                }
            }
            Logger.infoWithDetails(TAG, "Using default gateway");
            return policy.getDefaultMaaS360EnterpriseGateway();
        } catch (NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - getGatewayGuidForAppSDK");
            return null;
        }
    }

    private String getBrowserGatewayGuid() {
        try {
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(true);
            MaaS360BrowserAppConfig browserConfig = sdk.getBrowserAppConfig();
            String cc = null;
            if (sdk.getDeviceNetworkState() != null) {
                cc = sdk.getDeviceNetworkState().getCurrentCountryCode();
            }
            if (!TextUtils.isEmpty(cc) && browserConfig.getRegionalMaaS360EnterpriseGateways().size() > 0) {
                for (Map.Entry<String, String> locationGatewayMap : browserConfig.getRegionalMaaS360EnterpriseGateways().entrySet()) {
                    if (cc.equalsIgnoreCase(locationGatewayMap.getKey())) {
                        Logger.infoWithDetails(TAG, "Using regional gateway for country: ", locationGatewayMap.getKey());
                        return locationGatewayMap.getValue();
                    }
                }
            }
            Logger.infoWithDetails(TAG, "Using default gateway");
            return browserConfig.getDefaultMaaS360EnterpriseGateway();
        } catch (NotActivatedException e) {
            Logger.errorWithDetails(TAG, "NotActivatedException - getGatewayGuidForBrowser");
            return null;
        }
    }

    /**
     * Workplace only: once connected or connecting, a policy change either drops the gateway or
     * rebuilds its settings in place.
     */
    public void onPolicyChanged(MaaS360Policy policy, MaaS360Policy oldPolicy) {
        Logger.infoWithDetails(TAG, "Received policy update");
        if(appType != AppType.WORKPLACE_APP || policy == null) {
            Logger.infoWithDetails(TAG, "Policy null or not relevant");
            return;
        } else if(state != ConnectionState.STATE_CONNECTING && state != ConnectionState.STATE_CONNECTED) {
            Logger.infoWithDetails(TAG,"Policy not relevant");
            return;
        }

        Logger.infoWithDetails(TAG, "Policy update relevant for MaaS360 Gateway");
        // Chosen again with the new policy and the current country, so a changed regional or
        // default gateway is noticed.
        String currentGatewayGuid = getWorkplaceGatewayGuid();
        // Turning the switch off and moving to another gateway both end in disconnect(); no
        // reconnect is started here.
        if(!policy.isMaaS360GatewayForAppSdkEnabled() || !currentGatewayGuid.equals(gatewayInfo.getGatewayConnectionGuid())) {
            Logger.infoWithDetails(TAG, "Gateway disabled/changed after policy update");
            disconnect();
            return;
        }

        // With no old policy to compare against, the settings are rebuilt unconditionally.
        if(oldPolicy == null) {
            Logger.infoWithDetails(TAG, "Old policy not present");
            setUpGatewaySdk();
            return;
        }

        List<String> newAllowedList = policy.getProxyAllowedList();
        List<String> oldAllowedList = oldPolicy.getProxyAllowedList();
        List<String> newBlockedList = policy.getProxyBlockedList();
        List<String> oldBlockedList = oldPolicy.getProxyBlockedList();

        // At most one rebuild per update, even when both lists changed, since one setUpGatewaySdk
        // call reads both lists.
        if(!oldAllowedList.equals(newAllowedList)) {
            Logger.infoWithDetails(TAG, "Proxy allowed list changed after policy update");
            setUpGatewaySdk();
        } else if(!oldBlockedList.equals(newBlockedList)) {
            Logger.infoWithDetails(TAG, "Proxy blocked list changed after policy update");
            setUpGatewaySdk();
        }
    }

    /**
     * Browser-side counterpart of onPolicyChanged: the same checks, but it reads the browser app
     * config and its gateway-for-intranet switch.
     */
    public void onBrowserAppConfigChanged(MaaS360BrowserAppConfig browserAppConfig, MaaS360BrowserAppConfig oldBrowserAppConfig) {
        Logger.infoWithDetails(TAG, "Received browser app config update");
        if(appType != AppType.SECURE_BROWSER || browserAppConfig == null) {
            Logger.infoWithDetails(TAG, "Browser app config null or not relevant");
            return;
        } else if(state != ConnectionState.STATE_CONNECTING && state != ConnectionState.STATE_CONNECTED) {
            Logger.infoWithDetails(TAG,"Browser app config not relevant");
            return;
        }

        Logger.infoWithDetails(TAG, "Browser app config update relevant for MaaS360 Gateway");
        String currentGatewayGuid = getBrowserGatewayGuid();
        // Disconnects when the switch is off or when the GUID selected now no longer matches the
        // connected one.
        if(!browserAppConfig.isMaaS360GatewayForIntranetAccessEnabled() || !currentGatewayGuid.equals(gatewayInfo.getGatewayConnectionGuid())) {
            Logger.infoWithDetails(TAG, "Gateway disabled/changed after browser app config update");
            disconnect();
            return;
        }

        if(oldBrowserAppConfig == null) {
            Logger.infoWithDetails(TAG, "Old browser app config not present");
            setUpGatewaySdk();
            return;
        }

        List<String> newAllowedList = browserAppConfig.getProxyAllowedList();
        List<String> oldAllowedList = oldBrowserAppConfig.getProxyAllowedList();
        List<String> newBlockedList = browserAppConfig.getProxyBlockedList();
        List<String> oldBlockedList = oldBrowserAppConfig.getProxyBlockedList();

        // As in onPolicyChanged, equals compares both lists element by element in order, so a
        // reordered list counts as a change and causes a rebuild.
        if(!oldAllowedList.equals(newAllowedList)) {
            Logger.infoWithDetails(TAG, "Proxy allowed list changed after policy update");
            setUpGatewaySdk();
        } else if(!oldBlockedList.equals(newBlockedList)) {
            Logger.infoWithDetails(TAG, "Proxy blocked list changed after policy update");
            setUpGatewaySdk();
        }
    }
}
