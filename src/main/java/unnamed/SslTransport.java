/*
 * A socket connection that sends both reads and writes through an SslHandler. The constructor
 * installs the handler as the decoder and as the writer's transformer, then sets the engine's
 * client mode. startHandshake refuses to start while a handshake is in progress. SSL errors and
 * connection failures notify the handler first and then run the base error handling.
 */
package unnamed;

import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;

public class SslTransport extends SocketWriteConnection {

  public final SslHandler sslHandler;

  public SslTransport(
      NioService nioService,
      SocketChannel channel,
      InetSocketAddress remoteAddress,
      SSLEngine engine,
      TlsCallbacks callbacks,
      boolean clientMode) {
    super(nioService, channel, remoteAddress, callbacks, clientMode);
    sslHandler = new SslHandler(engine, this, this);
    this.decoder = sslHandler;

    this.writer.setTransformer(sslHandler);
    // Client mode has to be set before the first handshake, because the engine rejects changes
    // once handshaking has begun.
    engine.setUseClientMode(clientMode);
  }

  public void startHandshake() throws SSLException {
    // Starting while the engine reports any status other than NOT_HANDSHAKING throws
    // IllegalStateException.
    if (getSslEngine().getHandshakeStatus()
        != SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING) {
      throw new IllegalStateException("Tried to start handshake during handshake.");
    }
    sslHandler.beginHandshake();
  }

  public void handleSslError(SSLException e) {
    // The handler is told first, then the exception goes to the shared error path.
    sslHandler.onSslError();
    handleError(e);
  }

  @Override
  public void onFailure(final Exception cause) {
    sslHandler.onConnectionFailure();
    super.onFailure(cause);
  }

  public SSLEngine getSslEngine() {
    return sslHandler.getEngine();
  }

  public void releaseBuffers() {
    writeBuffers.pendingBuffer = null;
  }
}
