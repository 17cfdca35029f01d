/*
 * Builds the connection manager for an Apache HttpClient subclass. The no-arg constructor passes
 * in a manager that uses a loopback-tolerant hostname verifier with a certificate trust checker;
 * if setting that up throws, it falls back to the browser-compatible verifier with no trust
 * checker.
 */
package unnamed;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.client.DefaultHttpClient;

public class DefaultClient extends DefaultHttpClient {
    public static ClientConnectionManager buildClient(X509HostnameVerifier hostnameVerifierSpec) {
        ClientConnectionManager setup;
        try {
            setup = HttpClientSupport.createDefaultClient(hostnameVerifierSpec, new CertificateTrustChecker());
        } catch (Exception e) {
            // Reached when the first createDefaultClient call throws; an exception thrown here
            // propagates to the caller.
            setup = HttpClientSupport.createDefaultClient(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER, null);
        }
        return setup;
    }

    public DefaultClient() {
        super(createDefaultClient());
    }

    @Deprecated
    public DefaultClient(ClientConnectionManager connectionSetup) {
        super(connectionSetup);
    }

    public static ClientConnectionManager createDefaultClient() {
        return buildClient(new LocalhostAwareHostnameVerifier());
    }
}
