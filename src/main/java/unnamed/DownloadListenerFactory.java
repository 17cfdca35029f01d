package unnamed;

import android.net.Uri;

/**
 * Numbers the kinds of download connection, so a queued download records which one it needs, and
 * makes that connection again from the parameters the download kept (HttpConnection.getHeaders).
 */
public class DownloadListenerFactory {

    public static final Class<?>[] CONNECTION_TYPES = {DirectDownloadConnection.class,
            GatewayDownloadConnection.class, HttpAuthConnection.class};

    /**
     * The type id of a connection class, or -1 for one that downloads cannot use.
     */
    public int getTypeId(Class<?> connectionClass) {
        for (int i = 0; i < CONNECTION_TYPES.length; i++) {
            if (CONNECTION_TYPES[i] == connectionClass) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The connection for a queued download; saved credentials are read again for its host.
     */
    public HttpConnection createConnection(DownloadRequest download) {
        String[] params = download.getConnectionParams();
        HttpConnection connection;
        switch (download.getConnectionType()) {
            case 1:
                connection = new GatewayDownloadConnection(params[0]);
                break;
            case 2:
                connection = new HttpAuthConnection(
                        BrowserFacade.getInstance().getCredentials(Uri.parse(download.getUrl()).getHost()),
                        Boolean.parseBoolean(params[0]), params[1]);
                break;
            default:
                connection = new DirectDownloadConnection(Boolean.parseBoolean(params[0]), params[1]);
                break;
        }
        connection.setUrl(download.getUrl());
        return connection;
    }
}
