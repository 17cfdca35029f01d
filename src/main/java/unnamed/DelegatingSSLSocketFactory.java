/*
 * Passes every SSLSocketFactory call on to a wrapped factory. Each createSocket result goes
 * through wrapSocket before it reaches the caller, and the cipher-suite queries return the
 * delegate's answers directly.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

public class DelegatingSSLSocketFactory extends SSLSocketFactory {
    /**
     * The field is public and not final, so it can be replaced after construction, and later calls
     * use the new factory. It is never null-checked, so a null delegate fails with
     * NullPointerException on first use.
     */
    public SSLSocketFactory delegate;

    public DelegatingSSLSocketFactory(final SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    /**
     * Layers TLS over an already connected socket; the boolean is passed through and, per the
     * SSLSocketFactory contract, decides whether closing the TLS socket also closes the underlying
     * one.
     */
    @Override
    public Socket createSocket(final Socket socket, final String s, final int i, final boolean b) throws IOException {
        return this.wrapSocket(this.delegate.createSocket(socket, s, i, b));
    }

    @Override
    public Socket createSocket(final String s, final int n) throws IOException {
        return this.wrapSocket(this.delegate.createSocket(s, n));
    }

    @Override
    public Socket createSocket(final String s, final int n, final InetAddress inetAddress, final int n2) throws IOException {
        return this.wrapSocket(this.delegate.createSocket(s, n, inetAddress, n2));
    }

    @Override
    public Socket createSocket(final InetAddress inetAddress, final int n) throws IOException {
        return this.wrapSocket(this.delegate.createSocket(inetAddress, n));
    }

    @Override
    public Socket createSocket(final InetAddress inetAddress, final int n, final InetAddress inetAddress2, final int n2) throws IOException {
        return this.wrapSocket(this.delegate.createSocket(inetAddress, n, inetAddress2, n2));
    }

    /**
     * Returns its argument unchanged, and being final it cannot be overridden.
     */
    public final Socket wrapSocket(final Socket socket) {
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }
}
