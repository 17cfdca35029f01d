package unnamed;

import android.webkit.WebView;

import java.net.Proxy;

/**
 * The browser's enterprise-gateway session as the SDK hands it out (MaaS360Sdk.getEnterpriseGateway).
 */
public interface BrowserBridge {
    boolean isUrlAllowed(String url);

    Proxy getProxy();

    boolean isHostAllowed(String host);

    void attachWebView(WebView webView);

    void detachWebView(WebView webView);

    void startSession() throws GatewayException;

    void connect();

    void disconnect();

    void addObserver(BrowserSessionAdapter.BrowserObserver observer);

    void setCallback(HttpClient httpClient);

    boolean isEnabled();
}
