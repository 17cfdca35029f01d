package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

public class SocketWrapperFactory extends BaseSocketFactory {

    public SocketWrapperFactory(final SSLContext sslContext, final HostnameVerifierSpec verifier) {
        super(sslContext, verifier);
    }

    public SocketWrapperFactory(final KeyStoreConfig config, final HostnameVerifierSpec verifier) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException {
        super(config, verifier);
    }

    @Override
    public Socket createSocket(final ConnectionRequest request) throws IOException {
        // Every socket from the base factory passes through wrapSocket before callers receive it.
        return wrapSocket(super.createSocket(request));
    }

    /**
     * Returns the socket unchanged; final, so subclasses cannot supply a different wrapper.
     */
    public final Socket wrapSocket(final Socket socket) {
        return socket;
    }

}
