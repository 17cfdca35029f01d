package unnamed;

import java.net.Proxy;

/**
 * A download fetched straight from its server.
 */
public class DirectDownloadConnection extends HttpConnection {
    public final boolean isUserInitiated;

    public DirectDownloadConnection(boolean isUserInitiated, String referer) {
        super(referer);
        this.isUserInitiated = isUserInitiated;
    }

    @Override
    public String[] getHeaders() {
        return new String[] {String.valueOf(isUserInitiated), referer};
    }

    @Override
    protected Proxy getProxy() {
        return null;
    }
}
