/*
 * Hooks a TLS connection calls over its lifecycle. Only writeData may throw IOException, and only
 * checkHandshake may throw SSLException.
 */
package unnamed;

import java.io.IOException;

import javax.net.ssl.SSLException;

public interface TlsCallbacks {
    void onStart();

    void onConnected();

    void writeData(byte[] data) throws IOException;

    void onReady();

    void onMessage(AbstractConnection messageData);

    void checkHandshake() throws SSLException;

    void onClose();

    void onFailure(Exception exception);

    void onRetry();
}
