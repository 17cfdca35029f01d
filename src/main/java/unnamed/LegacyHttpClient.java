/*
 * Apache AbstractHttpClient subclass that supplies its own default parameters and interceptor
 * chain, while the connection manager and parameters come from the caller. applyDefaults sets
 * HTTP/1.1, the library's default content charset by name, TCP_NODELAY on, an 8192-byte socket
 * buffer and a user agent built by VersionInfo for this class. createHttpParams applies these to a
 * new SyncBasicHttpParams, and createHttpProcessor builds the interceptor list the base client
 * runs on each exchange.
 */
package unnamed;

import org.apache.http.client.protocol.RequestAddCookies;
import org.apache.http.client.protocol.RequestAuthCache;
import org.apache.http.client.protocol.RequestClientConnControl;
import org.apache.http.client.protocol.RequestDefaultHeaders;
import org.apache.http.client.protocol.RequestProxyAuthentication;
import org.apache.http.client.protocol.RequestTargetAuthentication;
import org.apache.http.client.protocol.ResponseProcessCookies;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.params.SyncBasicHttpParams;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.RequestContent;
import org.apache.http.protocol.RequestTargetHost;
import org.apache.http.util.VersionInfo;

@Deprecated
public class LegacyHttpClient extends org.apache.http.impl.client.AbstractHttpClient {

    // Applies the default protocol and connection parameters.
    public static void applyDefaults(final HttpParams params) {
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.DEF_CONTENT_CHARSET.name());
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpProtocolParams.setUserAgent(params, VersionInfo.getUserAgent("Apache-HttpClient",
                "org.apache.http.client", LegacyHttpClient.class));
    }

    @Override
    public HttpParams createHttpParams() {
        final HttpParams params = new SyncBasicHttpParams();
        applyDefaults(params);
        return params;
    }

    @Override
    public BasicHttpProcessor createHttpProcessor() {
        // Request interceptors run in the order added. ResponseProcessCookies is a response
        // interceptor, so the addInterceptor overload puts it in the separate response list, where
        // it runs on responses rather than requests.
        final BasicHttpProcessor result = new BasicHttpProcessor();

        result.addInterceptor(new RequestDefaultHeaders());
        result.addInterceptor(new RequestContent());
        result.addInterceptor(new RequestTargetHost());
        result.addInterceptor(new RequestClientConnControl());
        result.addInterceptor(new UserAgentInterceptor());
        result.addInterceptor(new RequestExpectContinue());
        result.addInterceptor(new RequestAddCookies());
        result.addInterceptor(new ResponseProcessCookies());
        result.addInterceptor(new RequestAuthCache());
        result.addInterceptor(new RequestTargetAuthentication());
        result.addInterceptor(new RequestProxyAuthentication());
        return result;
    }

    /**
     * Both arguments go straight to AbstractHttpClient; a null params value leaves
     * createHttpParams to supply them.
     */
    public LegacyHttpClient(ClientConnectionManager connectionManager, HttpParams params) {
        super(connectionManager, params);
    }

}
