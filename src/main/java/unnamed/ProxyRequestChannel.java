package unnamed;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.channels.SocketChannel;

import javax.crypto.Cipher;

/**
 * The local side of the gateway proxy: reads the requests the WebView sends to 127.0.0.1 and hands
 * each to a GatewayHttpConnection, which relays it through the gateway when a proxy rule matches
 * its host (encrypted) or straight to the host otherwise. The response comes back through onRead.
 * CONNECT requests become raw tunnels to their target.
 */
public class ProxyRequestChannel extends ProxyChannel<ProxyChannel.ReadState, ProxyChannel.ChannelState> {
    public static final String TAG = "ProxyRequestChannel";
    public static final byte[] CONNECT_ESTABLISHED = "HTTP/1.1 200 Connection established\r\n\r\n".getBytes(US_ASCII);

    public String[] initialLine;
    public long contentLength;
    /**
     * Bytes of the next request that arrived before the current response finished.
     */
    public byte[] pendingInput;
    /**
     * Chunked body bytes that came with the headers, relayed once the upstream side is paired.
     */
    public byte[] heldBody;

    public ProxyRequestChannel(NioService eventLoop, SocketChannel socket, InetSocketAddress remoteAddress) {
        super(eventLoop, socket, remoteAddress);
        setState(ReadState.SKIP_CONTROL_CHARS);
    }

    @Override
    public void handleInput(InputBuffer buffer) throws IOException {
        switch (state) {
            case SKIP_CONTROL_CHARS:
                startPayload(buffer, ReadState.READ_INITIAL);
                break;
            case READ_INITIAL:
                if (readLine(lineBuffer, buffer, 8000)) {
                    initialLine = splitRequestLine(lineBuffer.toString());
                    lineBuffer.clear();
                    setState(ReadState.READ_HEADERS);
                }
                break;
            case READ_HEADERS:
                if (readHeaders(buffer)) {
                    startRequest(buffer);
                }
                break;
            case READ_FIXED_LENGTH_CONTENT:
                byte[] content = buffer.read((int) Math.min(buffer.remaining(), contentLength - bytesRead));
                bytesRead += content.length;
                pairedChannel.onRead(content);
                if (bytesRead >= contentLength) {
                    pairedChannel.onConnect();
                    setState(ReadState.READ_COMPLETED);
                }
                break;
            case READ_VARIABLE_LENGTH_CONTENT:
                pairedChannel.onRead(buffer.readAll());
                break;
            // A chunked body is relayed as it is, framing included; the framing only tells where
            // it ends.
            case READ_CHUNK_SIZE:
                if (readLine(lineBuffer, buffer, 20)) {
                    chunkRemaining = parseChunkSize(lineBuffer.toString());
                    lineBuffer.append("\r\n");
                    pairedChannel.onRead(lineBuffer.toByteArray());
                    lineBuffer.clear();
                    setState(chunkRemaining == 0 ? ReadState.READ_CHUNK_FOOTER : ReadState.READ_CHUNKED_CONTENT);
                }
                break;
            case READ_CHUNKED_CONTENT:
                byte[] chunk = buffer.read(Math.min(chunkRemaining, buffer.remaining()));
                chunkRemaining -= chunk.length;
                pairedChannel.onRead(chunk);
                if (chunkRemaining == 0) {
                    setState(ReadState.READ_CHUNK_DELIMITER);
                }
                break;
            case READ_CHUNK_DELIMITER:
                while (buffer.hasRemaining()) {
                    if (buffer.readByte() == '\n') {
                        pairedChannel.onRead(CRLF);
                        setState(ReadState.READ_CHUNK_SIZE);
                        break;
                    }
                }
                break;
            case READ_CHUNK_FOOTER:
                if (readLine(lineBuffer, buffer, 8000)) {
                    boolean last = lineBuffer.length() == 0;
                    lineBuffer.append("\r\n");
                    pairedChannel.onRead(lineBuffer.toByteArray());
                    lineBuffer.clear();
                    if (last) {
                        pairedChannel.onConnect();
                        setState(ReadState.READ_COMPLETED);
                    }
                }
                break;
            default:
                // The next request waits until this response is done.
                pendingInput = BufferUtils.concat(pendingInput, buffer.readAll());
                break;
        }
    }

    /**
     * The request line and headers are read: picks the route and opens the upstream side with
     * the headers and as much of the body as has arrived.
     */
    public final void startRequest(InputBuffer buffer) throws IOException {
        if ("CONNECT".equalsIgnoreCase(initialLine[0])) {
            headers = null;
            setState(ReadState.PAIRING);
            pairedChannel = new GatewayHttpConnection(this, initialLine, initialLine[1], null, null, true, false);
            setState(ReadState.READ_VARIABLE_LENGTH_CONTENT);
            return;
        }
        URI location = URI.create(initialLine[1]);
        serverInfo = ProxyManagerImpl.instance.findServer(location.getHost());
        encrypted = serverInfo != null;
        Logger.debugWithDetails(TAG, "Request for ", location.getHost(), encrypted ? " through the gateway" : " direct");

        boolean chunked = headers.isChunked();
        contentLength = chunked ? 0L : Math.max(0L, headers.getContentLength(0L));
        byte[] body = buffer.read((int) Math.min(buffer.remaining(), contentLength));
        bytesRead = body.length;
        boolean lastChunk = !chunked && bytesRead >= contentLength;
        if (chunked) {
            heldBody = buffer.readAll();
        }
        for (String name : headers.names()) {
            if (isHopByHopHeader(name) || "Proxy-Connection".equalsIgnoreCase(name)) {
                headers.remove(name);
            }
        }
        lineBuffer.clear();
        HeaderSerializer.write(headers, lineBuffer);
        lineBuffer.append("\r\n");
        byte[] content = BufferUtils.concat(lineBuffer.toByteArray(), body);
        lineBuffer.clear();
        headers = null;
        nonce = -1;
        setState(ReadState.PAIRING);
        if (!lastChunk) {
            // The rest of the body waits until the upstream side has sent the request.
            peer.pause();
        }
        pairedChannel = new GatewayHttpConnection(this, initialLine, null, location, content, lastChunk, false);
        if (state == ReadState.PAIRING) {
            setState(lastChunk ? ReadState.READ_COMPLETED
                    : chunked ? ReadState.READ_CHUNK_SIZE : ReadState.READ_FIXED_LENGTH_CONTENT);
        }
    }

    /**
     * The upstream side sent its request: a relayed response is decrypted with the same key and
     * counter, and a tunnel is confirmed to the WebView.
     */
    @Override
    public void onPaired(ProxyChannel<ChannelState, ReadState> other) {
        peer.resume();
        if (initialLine != null && "CONNECT".equalsIgnoreCase(initialLine[0])) {
            onWrite(CONNECT_ESTABLISHED);
            return;
        }
        if (encrypted) {
            nonce = other.nonce;
            initCipher(Cipher.DECRYPT_MODE);
        }
        if (heldBody != null) {
            final byte[] held = heldBody;
            heldBody = null;
            eventLoop.enqueue(new Runnable() {
                @Override
                public void run() {
                    relayHeldBody(held);
                }
            });
        }
    }

    public final void relayHeldBody(byte[] held) {
        try {
            writeData(held);
        } catch (IOException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception in request body");
            peer.resetWrites();
        }
    }

    /**
     * Response bytes from the upstream side.
     */
    @Override
    public void onRead(byte[] data) {
        if (encrypted) {
            data = cipherUpdate(data);
            if (pairedChannel != null && pairedChannel.is_compressed) {
                data = inflate(data, false);
            }
        }
        onWrite(data);
    }

    @Override
    public void onWrite(byte[] data) {
        if (peer != null && data != null && data.length > 0) {
            peer.offer(data);
        }
    }

    /**
     * The response is complete: the next request on this connection may start.
     */
    @Override
    public void onConnect() {
        if (encrypted) {
            byte[] rest = cipherFinish();
            if (pairedChannel != null && pairedChannel.is_compressed) {
                rest = inflate(rest, true);
                inflater = null;
            }
            onWrite(rest);
            cipher = null;
        }
        pairedChannel = null;
        encrypted = false;
        serverInfo = null;
        bytesRead = 0;
        setState(ReadState.SKIP_CONTROL_CHARS);
        if (pendingInput != null) {
            byte[] next = pendingInput;
            pendingInput = null;
            try {
                writeData(next);
            } catch (IOException e) {
                Logger.errorWithCauseAndDetails(TAG, e, "Exception in next request");
                peer.resetWrites();
            }
        }
    }

    /**
     * The upstream side closed first: the WebView's connection closes once its data is written.
     */
    @Override
    public void onPairClosed() {
        pairedChannel = null;
        setState(ReadState.DISCONNECTED);
        if (peer != null) {
            peer.resetWrites();
        }
    }

    @Override
    public void detach() {
        pairedChannel = null;
        if (peer != null) {
            peer.close();
        }
    }
}
