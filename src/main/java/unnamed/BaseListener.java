package unnamed;

import android.app.Activity;
import android.webkit.WebView;

import java.net.Proxy;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.apache.http.client.HttpClient;

/**
 * The enterprise gateway as the browser drives it (ProxyGatewayManager): connection, state and
 * the proxy applied to web views and HTTP clients.
 */
public interface BaseListener {
    /**
     * Observers of the gateway state; iterate while holding the list's lock.
     */
    List<ConnectionState2> listeners = Collections.synchronizedList(new ArrayList<ConnectionState2>());

    void addObserver(ConnectionState2 observer);

    void connect(ConnectReason reason, ConnectMode mode, CacheClearMode clearMode);

    X509Certificate getCertificate();

    Proxy getProxy();

    ConnectionState2.ProxyState getState();

    boolean isActive();

    boolean isEnabled2();

    boolean isUrlAllowedByProxy(String url);

    void loadProxyLists();

    void onNetworkChanged(boolean networkAvailable);

    void onSdkActivated();

    void onSdkStateChanged(ConnectionState sdkState);

    void onStart();

    void onStop();

    void removeObserver(ConnectionState2 observer);

    void removeWebViewProxy(WebView view);

    void reset();

    boolean shouldProxy(String url);

    void setActivity(Activity activity);

    void setHelperRequestProxy(HttpHelperRequest request);

    void setHttpClientProxy(HttpClient client);

    void setWebViewProxy(WebView view);
}
