package unnamed;

import java.net.Proxy;

/**
 * A download from an intranet host, fetched through the enterprise gateway session's proxy.
 */
public class GatewayDownloadConnection extends HttpConnection {
    public GatewayDownloadConnection(String referer) {
        super(referer);
    }

    @Override
    public String[] getHeaders() {
        return new String[] {referer};
    }

    @Override
    protected Proxy getProxy() {
        return ProxyGatewayManager.getInstance().getProxy();
    }
}
