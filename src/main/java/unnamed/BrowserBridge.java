package unnamed;

import android.webkit.WebView;

import java.net.Proxy;
import org.apache.http.client.HttpClient;

/**
 * The browser's enterprise-gateway session as the SDK hands it out (MaaS360Sdk.getEnterpriseGateway).
 */
public interface BrowserBridge {
    boolean isUrlAllowed(String url);

    Proxy getProxy();

    boolean isHostAllowed(String host);

    void removeWebViewProxy(WebView webView);

    void setWebViewProxy(WebView webView);

    void startSession() throws GatewayException;

    void connect();

    void disconnect();

    void addObserver(BrowserSessionAdapter.BrowserObserver observer);

    void setHttpClientProxy(HttpClient httpClient);

    boolean isEnabled();
}
