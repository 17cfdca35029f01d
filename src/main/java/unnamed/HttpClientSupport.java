/*
 * Builds TLS contexts, socket factories and connection settings for two HTTP stacks: Apache
 * HttpClient connection managers and HttpURLConnection. Client keys come from an optional
 * base64-encoded key store opened with a password. Trust comes either from a
 * CertificateTrustManager around one certificate or from the platform's default trust anchors. In
 * both cases X509 trust managers can be wrapped in a PinningTrustManager with a TrustStrategy.
 * HttpURLConnection gets 300000 ms (5 minute) timeouts, and HttpParams take their proxy from JVM
 * system properties.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpHost;
import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.TrustStrategy;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpClientSupport {
    public static final String TAG = "mi0";

    /**
     * Registers plain http on 80 and https on 443, with the https socket factory from
     * createSocketFactory. The long/TimeUnit pair goes to the pool constructor, which uses it as
     * connection time-to-live, and maxConn caps connections per route.
     */
    public static ClientConnectionManager createClient(long connTimeout, TimeUnit connTimeUnit, int maxConn, X509HostnameVerifier verifier, TrustStrategy pinnedCerts, KeyStore keys, String pw) {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", createSocketFactory(verifier, pinnedCerts, keys, pw), 443));
        PoolingClientConnectionManager manager = new PoolingClientConnectionManager(registry, connTimeout, connTimeUnit);
        manager.setDefaultMaxPerRoute(maxConn);
        return manager;
    }

    public static void prepareConnection(HttpURLConnection conn) {
    }

    /**
     * When caCert is true, trust comes from a CertificateTrustManager with no certificate and the
     * given pin flag. Otherwise the platform defaults apply, because a null trust store makes
     * TrustManagerFactory use the system anchors. No TrustStrategy is applied in either case.
     */
    public static SSLContext createSslContext(String type, String store, String pw, boolean caCert, boolean pinTrustedCert) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keys = loadKeyStore(type, store, pw);
        return caCert ? createSslContext(keys, pw, null, pinTrustedCert) : createTrustedSslContext(keys, pw, null, null);
    }

    /**
     * Replaces each X509TrustManager in place with a wrapper holding it and the strategy, and
     * leaves other managers alone. A null array or strategy returns base unchanged; otherwise the
     * passed array itself is modified and returned.
     */
    public static TrustManager[] wrapTrustManagers(TrustManager[] base, TrustStrategy tlsConfig) {
        if (base != null && tlsConfig != null) {
            for (int i = 0; i < base.length; i++) {
                if (base[i] instanceof X509TrustManager) {
                    base[i] = new PinningTrustManager((X509TrustManager) base[i], tlsConfig);
                }
            }
        }
        return base;
    }

    /**
     * Sets 5-minute socket and connect timeouts, turns off Nagle and uses 8 KB buffers with
     * HTTP/1.1. The proxy is applied before the user agent, which is set only when non-null.
     */
    public static HttpParams createHttpParams(String ua) {
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setSoTimeout(params, 300000);
        HttpConnectionParams.setConnectionTimeout(params, 300000);
        HttpConnectionParams.setTcpNoDelay(params, true);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.DEF_CONTENT_CHARSET.name());
        applyProxySettings(params);
        if (ua != null) {
            HttpProtocolParams.setUserAgent(params, ua);
        }
        return params;
    }

    public static KeyManager[] createKeyManagers(KeyStore store, String pw) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // A null password reaches init as a null char array; store may also be null.
        factory.init(store, pw == null ? null : pw.toCharArray());
        return factory.getKeyManagers();
    }

    /**
     * Returns null unless both data and password are non-empty. The data is base64-decoded before
     * loading, so a wrong password or format surfaces as IOException or CertificateException.
     */
    public static KeyStore loadKeyStore(String type, String data, String pw) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore pfx = null;
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(pw)) {
            pfx = KeyStore.getInstance(type);
            pfx.load(new ByteArrayInputStream(Base64.decode(data, 0)), pw.toCharArray());
        }
        return pfx;
    }

    /**
     * Any failure, including key manager setup, is rethrown as SslInitException.
     */
    public static SSLContext createPinnedSslContext(KeyStore store, String pw, TrustStrategy tlsConfig, X509Certificate trusted, boolean pin) {
        try {
            CertificateTrustManager trustManager = new CertificateTrustManager(trusted, pin);
            TrustManager[] managers = wrapTrustManagers(new TrustManager[]{trustManager}, tlsConfig);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(createKeyManagers(store, pw), managers, null);
            return context;
        } catch (Exception e) {
            throw new SslInitException("Failure initializing default SSL context", e);
        }
    }

    public static SSLContext createTrustedSslContext(KeyStore store, String pw, KeyStore trustStore, TrustStrategy pinnedCerts) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null trustStore here selects the platform's default trust anchors.
            factory.init(trustStore);
            TrustManager[] managers = wrapTrustManagers(factory.getTrustManagers(), pinnedCerts);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(createKeyManagers(store, pw), managers, null);
            return context;
        } catch (Exception e) {
            throw new SslInitException("Failure initializing default SSL context", e);
        }
    }

    /**
     * Wraps the JSSE socket factory in Apache's SSLSocketFactory so it can serve as the https
     * scheme; it carries the given hostname verifier.
     */
    public static SSLSocketFactory createSocketFactory(X509HostnameVerifier verifier, TrustStrategy pinnedCerts, KeyStore keys, String pw) {
        SSLSocketFactory factory = new SSLSocketFactory(createSslContext(keys, pw, pinnedCerts).getSocketFactory());
        factory.setHostnameVerifier(verifier);
        return factory;
    }

    /**
     * Goes through createSslContext to createPinnedSslContext with no keys, no strategy, no
     * certificate and pin false.
     */
    public static SSLContext createDefaultSslContext() {
        return createSslContext(null, null, null);
    }

    public static SSLContext createSslContext(KeyStore store, String pw, TrustStrategy tlsConfig) {
        return createSslContext(store, pw, tlsConfig, false);
    }

    public static SSLContext createSslContext(KeyStore store, String pw, TrustStrategy tlsConfig, boolean pin) {
        return createPinnedSslContext(store, pw, tlsConfig, null, pin);
    }

    /**
     * SslSettings.begin and end bracket the TLS setup, and end receives the url. The 5-minute
     * timeouts apply to plain HTTP connections too.
     */
    public static URLConnection openConnection(URL url, Proxy type) throws IOException {
        URLConnection conn = ProxyUtils.openConnectionWithProxy(url, type);
        if (conn instanceof HttpsURLConnection) {
            SslSettings.begin();
            HttpsURLConnection tls = (HttpsURLConnection) conn;
            tls.setSSLSocketFactory(new DelegatingSSLSocketFactory(createDefaultSslContext().getSocketFactory()));
            tls.setHostnameVerifier(new LocalhostAwareHostnameVerifier());
            SslSettings.end(url);
        }
        conn.setReadTimeout(300000);
        conn.setConnectTimeout(300000);
        return conn;
    }

    /**
     * Same as openConnection, but trust rests on the single given certificate with pin false.
     */
    public static URLConnection openPinnedConnection(URL url, Proxy type, X509Certificate trusted) throws IOException {
        URLConnection conn = ProxyUtils.openConnectionWithProxy(url, type);
        if (conn instanceof HttpsURLConnection) {
            SslSettings.begin();
            HttpsURLConnection tls = (HttpsURLConnection) conn;
            tls.setSSLSocketFactory(new DelegatingSSLSocketFactory(createPinnedSslContext(null, null, null, trusted, false).getSocketFactory()));
            tls.setHostnameVerifier(new LocalhostAwareHostnameVerifier());
            SslSettings.end(url);
        }
        conn.setReadTimeout(300000);
        conn.setConnectTimeout(300000);
        return conn;
    }

    /**
     * With host and port set, the proxy is HttpHost(host, port), e.g. port "8080" becomes 8080.
     * With a host alone it uses HttpHost's default port. Without a host any earlier proxy
     * parameter is removed. A non-numeric port throws before setParameter and is logged, leaving
     * params unchanged.
     */
    public static void applyProxySettings(HttpParams params) {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        try {
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)) {
                Logger.debugWithDetails(TAG, "Setting Wifi proxy: ", host, ":", port);
                params.setParameter("http.route.default-proxy", new HttpHost(host, Integer.valueOf(port).intValue()));
            } else if (!TextUtils.isEmpty(host)) {
                Logger.debugWithDetails(TAG, "Setting Wifi proxy: ", host);
                params.setParameter("http.route.default-proxy", new HttpHost(host));
            } else {
                params.removeParameter("http.route.default-proxy");
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception in setting Wifi proxy params");
        }
    }

    /**
     * Overload with no client key store or password.
     */
    public static ClientConnectionManager createClient(long connTimeout, TimeUnit connTimeUnit, int maxConn, X509HostnameVerifier verifier, TrustStrategy pinnedCerts) {
        return createClient(connTimeout, connTimeUnit, maxConn, verifier, pinnedCerts, null, null);
    }

    public static ClientConnectionManager createDefaultClient(X509HostnameVerifier verifier, TrustStrategy pinnedCerts) {
        // Uses a 300000 ms time-to-live and at most 5 connections per route.
        return createClient(300000L, TimeUnit.MILLISECONDS, 5, verifier, pinnedCerts);
    }
}
