package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;

/**
 * Drives the SSLEngine of an SslTransport: decrypts what the socket reads (as its FrameDecoder),
 * encrypts what it writes (as its writer's ByteBufferFilter) and runs the handshake, whose own
 * records go straight to the socket. The transport's handler hears onStart once the handshake is
 * done.
 */
public class SslHandler implements FrameDecoder, ByteBufferFilter {
    public static final String TAG = "SslHandler";

    public final SSLEngine engine;
    public final SslTransport transport;
    public final SslTransport output;
    public ByteBuffer inbound;
    public boolean handshakeDone;
    public boolean failed;

    public SslHandler(SSLEngine engine, SslTransport transport, SslTransport output) {
        this.engine = engine;
        this.transport = transport;
        this.output = output;
        this.inbound = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
    }

    public SSLEngine getEngine() {
        return engine;
    }

    public void beginHandshake() throws SSLException {
        engine.beginHandshake();
        try {
            continueHandshake();
        } catch (IOException e) {
            throw new SSLException(e);
        }
    }

    public void onSslError() {
        failed = true;
    }

    public void onConnectionFailure() {
        engine.closeOutbound();
    }

    /**
     * Runs delegated tasks and sends handshake records until the engine needs the peer's data.
     */
    public final void continueHandshake() throws IOException {
        while (true) {
            SSLEngineResult.HandshakeStatus status = engine.getHandshakeStatus();
            if (status == SSLEngineResult.HandshakeStatus.NEED_TASK) {
                Runnable task;
                while ((task = engine.getDelegatedTask()) != null) {
                    task.run();
                }
            } else if (status == SSLEngineResult.HandshakeStatus.NEED_WRAP) {
                ByteBuffer net = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
                SSLEngineResult result = engine.wrap(ByteBuffer.allocate(0), net);
                net.flip();
                while (net.hasRemaining()) {
                    if (output.getChannel().write(net) == 0) {
                        Thread.yield();
                    }
                }
                if (result.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.FINISHED) {
                    finishHandshake();
                    return;
                }
            } else {
                return;
            }
        }
    }

    public final void finishHandshake() throws SSLException {
        if (!handshakeDone) {
            handshakeDone = true;
            Logger.debugWithDetails(TAG, "Handshake finished with ", String.valueOf(transport.getAddress()));
            transport.handler.onStart();
            transport.triggerWrite();
        }
    }

    @Override
    public byte[] decode(ByteBuffer buffer) {
        if (inbound.remaining() < buffer.remaining()) {
            ByteBuffer larger = ByteBuffer.allocate(inbound.position() + buffer.remaining());
            inbound.flip();
            larger.put(inbound);
            inbound = larger;
        }
        inbound.put(buffer);
        inbound.flip();
        ByteBuffer app = ByteBuffer.allocate(engine.getSession().getApplicationBufferSize());
        try {
            while (inbound.hasRemaining()) {
                SSLEngineResult result = engine.unwrap(inbound, app);
                if (result.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW) {
                    ByteBuffer larger = ByteBuffer.allocate(app.capacity() * 2);
                    app.flip();
                    larger.put(app);
                    app = larger;
                    continue;
                }
                if (result.getStatus() == SSLEngineResult.Status.BUFFER_UNDERFLOW
                        || result.getStatus() == SSLEngineResult.Status.CLOSED) {
                    break;
                }
                if (result.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.FINISHED) {
                    finishHandshake();
                } else if (result.getHandshakeStatus() != SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING) {
                    continueHandshake();
                } else if (result.bytesConsumed() == 0) {
                    break;
                }
            }
        } catch (IOException e) {
            inbound.compact();
            throw new RuntimeException(e);
        }
        inbound.compact();
        app.flip();
        if (!app.hasRemaining()) {
            return SKIP_MARKER;
        }
        byte[] frame = new byte[app.remaining()];
        app.get(frame);
        return frame;
    }

    @Override
    public ByteBuffer[] filter(ByteBuffer[] plain) {
        List<ByteBuffer> records = new ArrayList<>();
        try {
            for (ByteBuffer source : plain) {
                while (source.hasRemaining()) {
                    ByteBuffer net = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
                    SSLEngineResult result = engine.wrap(source, net);
                    if (result.getStatus() == SSLEngineResult.Status.CLOSED) {
                        throw new SSLException("SSL engine outbound is closed");
                    }
                    net.flip();
                    records.add(net);
                }
            }
        } catch (SSLException e) {
            throw new RuntimeException(e);
        }
        return records.toArray(new ByteBuffer[records.size()]);
    }
}
