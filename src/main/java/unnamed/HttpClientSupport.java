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

public class HttpClientSupport {
    public static final String TAG = "mi0";

    public static ResourcePool createClient(long connTimeout, TimeUnit connTimeUnit, int maxConn, HostnameVerifierSpec verifier, KeyStoreConfig pinnedCerts, KeyStore keys, String pw) {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, SocketFactoryDefaults.get()));
        registry.register(new Scheme("https", 443, createSocketFactory(verifier, pinnedCerts, keys, pw)));
        ConnectionManager2 manager = new ConnectionManager2(registry, connTimeout, connTimeUnit);
        manager.setDefaultMaxPerRoute(maxConn);
        return manager;
    }

    public static void prepareConnection(HttpURLConnection conn) {
    }

    public static SSLContext createSslContext(String type, String store, String pw, boolean caCert, boolean pinTrustedCert) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore keys = loadKeyStore(type, store, pw);
        return caCert ? createSslContext(keys, pw, null, pinTrustedCert) : createTrustedSslContext(keys, pw, null, null);
    }

    public static TrustManager[] wrapTrustManagers(TrustManager[] base, KeyStoreConfig tlsConfig) {
        if (base != null && tlsConfig != null) {
            for (int i = 0; i < base.length; i++) {
                if (base[i] instanceof X509TrustManager) {
                    base[i] = new PinningTrustManager((X509TrustManager) base[i], tlsConfig);
                }
            }
        }
        return base;
    }

    public static ConnectionRequest createHttpParams(String ua) {
        BasicParams params = new BasicParams();
        ConnectionParams.setSoTimeout(params, 300000);
        ConnectionParams.setConnectionTimeout(params, 300000);
        ConnectionParams.setTcpNoDelay(params, true);
        ConnectionParams.setSocketBufferSize(params, 8192);
        ProtocolParams.setHttpVersion(params, HttpVersion.HTTP_1_1);
        ProtocolParams.setContentCharset(params, Charsets.DEFAULT.name());
        applyProxySettings(params);
        if (ua != null) {
            ProtocolParams.setUserAgent(params, ua);
        }
        return params;
    }

    public static KeyManager[] createKeyManagers(KeyStore store, String pw) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, pw == null ? null : pw.toCharArray());
        return factory.getKeyManagers();
    }

    public static KeyStore loadKeyStore(String type, String data, String pw) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        KeyStore pfx = null;
        if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(pw)) {
            pfx = KeyStore.getInstance(type);
            pfx.load(new ByteArrayInputStream(Base64.decode(data, 0)), pw.toCharArray());
        }
        return pfx;
    }

    public static SSLContext createPinnedSslContext(KeyStore store, String pw, KeyStoreConfig tlsConfig, X509Certificate trusted, boolean pin) {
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

    public static SSLContext createTrustedSslContext(KeyStore store, String pw, KeyStore trustStore, KeyStoreConfig pinnedCerts) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(trustStore);
            TrustManager[] managers = wrapTrustManagers(factory.getTrustManagers(), pinnedCerts);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(createKeyManagers(store, pw), managers, null);
            return context;
        } catch (Exception e) {
            throw new SslInitException("Failure initializing default SSL context", e);
        }
    }

    public static BaseSocketFactory createSocketFactory(HostnameVerifierSpec verifier, KeyStoreConfig pinnedCerts, KeyStore keys, String pw) {
        return new SocketWrapperFactory(createSslContext(keys, pw, pinnedCerts), verifier);
    }

    public static SSLContext createDefaultSslContext() {
        return createSslContext(null, null, null);
    }

    public static SSLContext createSslContext(KeyStore store, String pw, KeyStoreConfig tlsConfig) {
        return createSslContext(store, pw, tlsConfig, false);
    }

    public static SSLContext createSslContext(KeyStore store, String pw, KeyStoreConfig tlsConfig, boolean pin) {
        return createPinnedSslContext(store, pw, tlsConfig, null, pin);
    }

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

    public static void applyProxySettings(ConnectionRequest params) {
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

    public static ResourcePool createClient(long connTimeout, TimeUnit connTimeUnit, int maxConn, HostnameVerifierSpec verifier, KeyStoreConfig pinnedCerts) {
        return createClient(connTimeout, connTimeUnit, maxConn, verifier, pinnedCerts, null, null);
    }

    public static ResourcePool createDefaultClient(HostnameVerifierSpec verifier, KeyStoreConfig pinnedCerts) {
        return createClient(300000L, TimeUnit.MILLISECONDS, 5, verifier, pinnedCerts);
    }
}
