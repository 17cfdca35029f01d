/*
 * Apache HttpClient TLS socket factory, built either from a ready SSLContext or from a trust
 * strategy, with the given hostname verifier applied in both cases. Each new unconnected socket
 * from createSocket passes through wrapSocket before it is returned.
 */
package unnamed;

import java.security.UnrecoverableKeyException;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.TrustStrategy;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.ssl.SSLContexts;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class SocketWrapperFactory extends SSLSocketFactory {

    public SocketWrapperFactory(final SSLContext sslContext, final X509HostnameVerifier verifier) {
        super(sslContext.getSocketFactory());
        setHostnameVerifier(verifier);
    }

    public SocketWrapperFactory(final TrustStrategy config, final X509HostnameVerifier verifier) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // Builds an SSLContext with no explicit trust store and hands the given strategy to the
        // library to judge server certificates.
        super(SSLContexts.custom().loadTrustMaterial(null, config).build().getSocketFactory());
        setHostnameVerifier(verifier);
    }

    @Override
    public Socket createSocket() throws IOException {
        return wrapSocket(super.createSocket());
    }

    /**
     * Final hook applied to every socket from createSocket; it returns the same object and adds no
     * wrapping.
     */
    public final Socket wrapSocket(final Socket socket) {
        return socket;
    }

}
