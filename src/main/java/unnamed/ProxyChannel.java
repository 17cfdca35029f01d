/*
 * Forms one side of a two-sided HTTP relay, with shared parsing helpers here and the parsing
 * states left to subclasses. Received bytes reach writeData, which wraps them in an InputBuffer
 * and calls the subclass handleInput until none remain. handleInput can use readLine, readHeaders,
 * parseHeader, splitRequestLine and parseChunkSize, and partial lines and headers carry across
 * calls in lineBuffer and the pending header fields. The second side is built from the first and
 * copies its event loop, encryption flag, serverInfo and nonce, so both derive the same AES-CTR
 * key and IV. Flow control spans the pair: onReady pauses the paired side's connection and onClose
 * resumes it.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLException;

public abstract class ProxyChannel<S1, S2> implements TlsCallbacks {
    /**
     * Lower-case names, matched case-insensitively by isHopByHopHeader; the list from
     * Arrays.asList has a fixed size.
     */
    public static final List<String> HOP_BY_HOP_HEADERS = Arrays.asList(new String[]{"connection", "keep-alive", "proxy-authenticate", "proxy-authorization", "te", "trailers", "upgrade"});

    public static final byte[] CRLF = new byte[]{'\r', '\n'};

    public static final Charset US_ASCII = Charset.forName("US-ASCII");
    /**
     * Shared by all channels; incrementAndGet runs before the value is used, so the first channel
     * gets id 2, and concurrent constructions still get distinct ids.
     */
    public static final AtomicLong ID_COUNTER = new AtomicLong(1L);
    public final Long channelId = ID_COUNTER.incrementAndGet();
    public SocketWriteConnection peer;
    public InetSocketAddress remoteAddress;
    public ProxyChannel<S2, S1> pairedChannel;
    public NioService eventLoop;
    public HeaderList headers;
    /**
     * Holds the line being read across writeData calls: readLine appends to it and readHeaders
     * clears it after each complete line, so a line split between two reads is joined back
     * together.
     */
    public CharBuffer lineBuffer = new CharBuffer(128);
    public boolean keepAlive = false;
    public boolean closed = false;
    public boolean encrypted = false;
    public ClientApi.ServerInfo serverInfo = null;
    /**
     * -1 means no nonce yet, in which case initCipher takes the next value of
     * serverInfo.requestCount; the pairing constructor copies it so both sides build the same IV.
     */
    public long nonce = -1;
    public long unusedCounter = -1;
    public long unusedOffset = 0;
    public Cipher cipher;
    public SocketChannel socket;
    /**
     * Created on first use by inflate with nowrap set, so it expects raw deflate data with no zlib
     * header or checksum.
     */
    public Inflater inflater;
    public S1 state;
    public int bytesRead;
    public int chunkRemaining;
    /**
     * Set by the gateway side when the gateway says the response body is deflated.
     */
    public boolean is_compressed;
    /**
     * The header being assembled stays pending until a line arrives that starts with neither a
     * space nor a tab, or until the blank line that ends the block, so folded continuation lines
     * can still be added to its value.
     */
    public String pendingHeaderName;
    public String pendingHeaderValue;

    public ProxyChannel(NioService eventLoop, SocketChannel socket, InetSocketAddress remoteAddress) {
        this.eventLoop = eventLoop;
        this.socket = socket;
        this.remoteAddress = remoteAddress;
    }

    /**
     * Builds the opposite side from an existing channel and sets up an encrypting cipher, which
     * stays null unless serverInfo has a non-empty certificate. The nonce is copied before
     * initCipher runs, so an existing nonce is reused instead of drawing a new one.
     */
    public ProxyChannel(ProxyChannel<S2, S1> pairedChannel) {
        this.pairedChannel = pairedChannel;
        this.eventLoop = pairedChannel.eventLoop;
        this.encrypted = pairedChannel.encrypted;
        this.serverInfo = pairedChannel.serverInfo;
        this.nonce = pairedChannel.nonce;
        initCipher(Cipher.ENCRYPT_MODE);
    }

    /**
     * Appends bytes to arr until a line feed, then returns true. Carriage returns are dropped
     * wherever they occur, and every other byte is cast straight to a char. If the buffer runs out
     * first, it returns false and the partial line stays in arr; pos starts at arr.length(), so
     * the limit counts those carried-over chars too. Example: "Host: a\r\n" leaves "Host: a" and
     * returns true, while a line with more than maxLineSize chars throws.
     */
    public static boolean readLine(CharBuffer arr, InputBuffer buffer, int maxLineSize) {
        int pos = arr.length();
        while (buffer.hasRemaining()) {
            byte b = buffer.readByte();
            if (b == (byte) '\n') {
                return true;
            } else if (b != (byte) '\r') {
                if (pos >= maxLineSize) {
                    throw new RuntimeException("An HTTP line is larger than " + maxLineSize + " bytes.");
                } else {
                   arr.append((char) b);
                   pos += 1;
                }
            }
        }

        return false;
    }

    /**
     * Name runs from the first non-whitespace char to the first colon or whitespace; the value
     * runs from after the colon, past any whitespace, to the end with trailing whitespace trimmed.
     * Example: in "Content-Length : 42 " nameEnd stops at the space at 14, the colon scan ends
     * past ':' at 16, valueStart is 17 and valueEnd 19, giving ["Content-Length", "42"]. With no
     * colon, colonEnd reaches the end and the value is "".
     */
    public static String[] parseHeader(String line) {
        int size = line.length();
        int nameStart = skipWhitespace(line, 0);

        int nameEnd;
        int colonEnd;
        for(nameEnd = nameStart; nameEnd < size; ++nameEnd) {
            char cx = line.charAt(nameEnd);
            if (cx == ':') {
                break;
            }

            if (Character.isWhitespace(cx)) {
                break;
            }
        }

        for(colonEnd = nameEnd; colonEnd < size; ++colonEnd) {
            if (line.charAt(colonEnd) == ':') {
                ++colonEnd;
                break;
            }
        }

        int valueStart = skipWhitespace(line, colonEnd);
        if (valueStart == size) {
            return new String[]{line.substring(nameStart, nameEnd), ""};
        } else {
            int valueEnd = trimEndIndex(line);
            return new String[]{line.substring(nameStart, nameEnd), line.substring(valueStart, valueEnd)};
        }
    }

    /**
     * Returns the length left after dropping trailing whitespace; 0 for empty or all-whitespace
     * text.
     */
    public static int trimEndIndex(CharSequence string) {
        int end;
        for(end = string.length(); end > 0 && Character.isWhitespace(string.charAt(end - 1)); --end) {
            ;
        }

        return end;
    }

    /**
     * Returns the first index at or after offset holding a non-whitespace char, or the length if
     * there is none; skipNonWhitespace mirrors it.
     */
    public static int skipWhitespace(CharSequence string, int offset) {
        int end;
        for(end = offset; end < string.length() && Character.isWhitespace(string.charAt(end)); ++end) {
            ;
        }

        return end;
    }

    public static int skipNonWhitespace(CharSequence string, int offset) {
        int end;
        for(end = offset; end < string.length() && !Character.isWhitespace(string.charAt(end)); ++end) {
            ;
        }

        return end;
    }

    /**
     * Parses the hex chunk size value from input line `hex(;.*)?`.
     * Discards chunk extension.
     *
     * @param hex String of hex representation of number to be parsed.
     * @return Parsed number.
     * @throws NumberFormatException In case of parsing error.
     */
    public static int parseChunkSize(String hex) {
        // Trimming first means the cut below happens only at a ';' extension or at an inner space
        // or control char; for "1a;name=v" the number part is "1a", which parses to 26. An empty
        // number part, non-hex digits or a value above 7fffffff throw NumberFormatException, and
        // Integer.parseInt accepts a leading sign.
        String hexNumber = hex.trim();

        for (int i = 0; i < hexNumber.length(); i++) {
            char c = hexNumber.charAt(i);
            if (c == ';' || Character.isWhitespace(c) || Character.isISOControl(c)) {
                hexNumber = hexNumber.substring(0, i);
                break;
            }
        }
        return Integer.parseInt(hexNumber, 16);
    }

    /**
     * Linear scan of the fixed list; a null name never matches, since equalsIgnoreCase(null) is
     * false.
     */
    public static final boolean isHopByHopHeader(String name) {
        Iterator<String> iterator = HOP_BY_HOP_HEADERS.iterator();

        String hopName;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            hopName = iterator.next();
        } while(!hopName.equalsIgnoreCase(name));

        return true;
    }

    /**
     * Consumes leading control and whitespace bytes; masking with 0xff maps each byte to a char
     * from 0 to 255 before the checks. On the first other byte it switches to target, calls
     * buffer.skip() and returns true. If only such bytes were left, it returns false with the
     * state unchanged, so the next call keeps skipping.
     */
    public boolean startPayload(InputBuffer buffer, S1 target) {
        boolean hasContent = false;

        while (buffer.hasRemaining() && !hasContent) {
            int value = buffer.readByte() & 0xff;

            char c = (char) value;
            if (Character.isISOControl(c) || Character.isWhitespace(c)) {
                continue;
            } else {
                hasContent = true;
            }
        }

        if (hasContent) {
            this.setState(target);
            buffer.skip();
        }

        return hasContent;
    }

    public void onPaired(ProxyChannel<S2, S1> other) {
    }

    /**
     * Cuts a start line into three parts: the first word, the second word, and the rest with
     * trailing whitespace dropped ("" when nothing follows). Example: "HTTP/1.1 404 Not Found"
     * gives ["HTTP/1.1", "404", "Not Found"], with the rest spanning indexes 13 to 22; "GET /a
     * HTTP/1.1" gives ["GET", "/a", "HTTP/1.1"].
     */
    public String[] splitRequestLine(String line) {
        int valueStart = skipWhitespace(line, 0);
        int valueEnd = skipNonWhitespace(line, valueStart);
        int nameStart = skipWhitespace(line, valueEnd);
        int nameEnd = skipNonWhitespace(line, nameStart);
        int colonEnd = skipWhitespace(line, nameEnd);
        int valueStart2 = trimEndIndex(line);

        List<String> contents = new ArrayList();
        contents.add(line.substring(valueStart, valueEnd));
        contents.add(line.substring(nameStart, nameEnd));
        contents.add(colonEnd < valueStart2 ? line.substring(colonEnd, valueStart2) : "");
        return (String[])contents.toArray(new String[contents.size()]);
    }

    @Override
    public void writeData(byte[] bytes) throws IOException {
        final InputBuffer buffer = new InputBuffer(bytes);
        while (buffer.hasRemaining()) {
            handleInput(buffer);
        }
    }

    @Override
    public void onClose() {
        final ProxyChannel pairedChannel = this.pairedChannel;
        if ((pairedChannel != null) && (pairedChannel.peer != null)) {
            pairedChannel.resumePeer();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        this.cipher = null;
        this.peer = null;
        this.socket = null;
        final ProxyChannel pairedChannel = this.pairedChannel;
        if (pairedChannel == null) return;
        this.pairedChannel = null;
        SocketWriteConnection connection = pairedChannel.getPeer();
        if (connection == null || connection.isActive() != true) return;
        connection.resetWrites();
    }

    /**
     * The paired side finished its message.
     */
    public void onConnect() {
    }

    @Override
    public void onReady() {
        final ProxyChannel pairedChannel = this.pairedChannel;
        if ((pairedChannel != null) && (pairedChannel.peer != null)) {
            pairedChannel.pausePeer();
        }
    }

    @Override
    public void checkHandshake() throws SSLException {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onRetry() {
    }

    /**
     * peer must be non-null; onReady and onClose check that on the paired side before calling.
     */
    public void resumePeer() {
        this.peer.resume();
    }

    public void pausePeer() {
        this.peer.pause();
    }

    @Override
    public void onMessage(AbstractConnection connection) {
        this.peer = (SocketWriteConnection) connection;
    }

    /**
     * Moves the pending header into headers and clears both pending fields; headers must already
     * exist, which readHeaders ensures, and nothing happens when no header is pending.
     */
    public final void flushHeader() {
        final String name = this.pendingHeaderName;
        if (name == null) return;
        this.headers.add(name, this.pendingHeaderValue);
        this.pendingHeaderValue = null;
        this.pendingHeaderName = null;
    }

    public void setState(S1 target) {
        this.state = target;
    }

    /**
     * Sets the state whatever it was; used on the way to disconnect.
     */
    public void forceState(S1 target) {
        this.state = target;
    }

    public Long getChannelId() {
        return this.channelId;
    }

    public SocketWriteConnection getPeer() {
        return this.peer;
    }

    /**
     * Does nothing without a peer; otherwise the state is set before triggerWrite, so the write
     * path sees the new state.
     */
    public void forwardTo(S1 target) {
        if (this.peer != null) {
            this.setState(target);
            this.peer.triggerWrite();
        }
    }

    /**
     * Returns the data unchanged when no cipher was set up or the input is null or empty. The
     * cipher keeps its counter between calls, so chunks must go through in stream order; any
     * failure is logged and rethrown unchecked.
     */
    public byte[] cipherUpdate(byte[] bytes) {
        final Cipher cipher = this.cipher;
        if (cipher == null) {
            return bytes;
        } else if ((bytes == null) || (bytes.length == 0)) {
            return bytes;
        } else {
            try {
                return cipher.update(bytes);
            } catch (Exception exception) {
                Logger.errorWithCauseAndDetails("ProxyChannel", exception, "Exception caught in doCipher.");
                throw new RuntimeException(exception);
            }
        }
    }

    /**
     * Returns null when there is no cipher; otherwise ends the cipher's current operation with
     * doFinal.
     */
    public byte[] cipherFinish() {
        final Cipher cipher = this.cipher;
        if (cipher == null) {
            return null;
        } else {
            try {
                return cipher.doFinal();
            } catch (Exception exception) {
                Logger.errorWithCauseAndDetails("ProxyChannel", exception, "Exception caught in doCipherFinal.");
                throw new RuntimeException(exception);
            }
        }
    }

    /**
     * Feeds the bytes to the inflater and reads output 512 bytes at a time until it asks for more
     * input, so compressed data can arrive split across calls. A DataFormatException is logged and
     * the output decoded so far is returned; with finish set, the inflater is ended, which
     * releases its native resources.
     */
    public byte[] inflate(byte[] bytes, boolean finish) {
        if (this.inflater == null) {
            this.inflater = new Inflater(true);
        }
        if (bytes != null) {
            this.inflater.setInput(bytes, 0, bytes.length - 0);
        }
        byte[] tempBytes = new byte[512];
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            while(!inflater.needsInput()) {
                byte[] decompBytes = Arrays.copyOfRange(tempBytes, 0, inflater.inflate(tempBytes));
                output.write(decompBytes, 0, decompBytes.length);
            }
        } catch (DataFormatException ex) {
            Logger.errorWithDetails("MaaS360GatewaySDK", "Exception in uncompression: " + ex);
        }

        if (finish) {
            this.inflater.end();
        }

        return output.toByteArray();
    }

    /**
     * Reads header lines until the blank line that ends the block (returning true) or until the
     * buffer runs out (returning false, with the partial line and pending header kept for the next
     * call). Lines are limited to 8000 chars. A line starting with a space or tab while a header
     * is pending is added to that header's value after one space; any other line first flushes the
     * pending header.
     */
    public boolean readHeaders(InputBuffer bytes) throws IOException {
        if (this.headers == null) {
            this.headers = new HeaderList(false);
        }

        while (readLine(this.lineBuffer, bytes, 8000)) {
            if (this.lineBuffer.length() == 0) {
                this.flushHeader();
                return true;
            }

            String line = this.lineBuffer.toString();
            this.lineBuffer.clear();
            // Empty lines returned above, so index 0 always exists here.
            char ch = line.charAt(0);
            if ((this.pendingHeaderName != null) && ((ch == ' ') || (ch == '\t'))) {
                this.pendingHeaderValue = this.pendingHeaderValue + " " + line.trim();
            } else {
                if (this.pendingHeaderName != null) {
                    this.flushHeader();
                }
                final String[] header = parseHeader(line);
                this.pendingHeaderName = header[0];
                this.pendingHeaderValue = header[1];
            }
        }

        return false;
    }

    /**
     * The paired side is gone; this side stops relaying.
     */
    public abstract void onPairClosed();

    /**
     * Unlinks from the paired side and closes this side's connection.
     */
    public abstract void detach();

    /**
     * Writes data to this side's connection.
     */
    public abstract void onWrite(byte[] data);

    /**
     * Takes data the paired side read, to be written to this side's connection.
     */
    public abstract void onRead(byte[] data);

    /**
     * Called by writeData until the buffer is empty, so each call must consume at least one byte.
     */
    public abstract void handleInput(InputBuffer buffer) throws IOException;

    /**
     * Sets up AES in CTR mode without padding, using the certificate bytes as the key and an IV
     * from BufferUtils.createIv over privateKey and the nonce. It returns without a cipher when
     * serverInfo or its certificate is missing or empty. A nonce is drawn from the shared
     * requestCount only while it is still -1; setup failures, such as a key of invalid AES length,
     * are logged and rethrown unchecked.
     */
    public void initCipher(int mode) {
        final ClientApi.ServerInfo serverInfo = this.serverInfo;
        if (serverInfo == null) return;
        final byte[] encryptionKey = serverInfo.certificate;
        if (encryptionKey == null) return;
        if (encryptionKey.length == 0) return;
        if (-1L == this.nonce) {
            this.nonce = serverInfo.requestCount.incrementAndGet();
        }
        try {
            final byte[] iv = BufferUtils.createIv(serverInfo.privateKey, this.nonce);
            this.cipher = Cipher.getInstance("AES/CTR/NoPadding");
            this.cipher.init(mode, new SecretKeySpec(encryptionKey, "AES"), new IvParameterSpec(iv));
        } catch (Exception exception) {
            Logger.errorWithCauseAndDetails("ProxyChannel", exception, "Exception caught in initCipher.");
            throw new RuntimeException(exception);
        }
    }

    /**
     * States named for the stages of reading one HTTP message, with variable-length, fixed-length
     * and chunked body stages.
     */
    public static enum ReadState {
        DISCONNECTED,
        SKIP_CONTROL_CHARS,
        READ_INITIAL,
        READ_HEADERS,
        READ_VARIABLE_LENGTH_CONTENT,
        READ_FIXED_LENGTH_CONTENT,
        READ_CHUNK_SIZE,
        READ_CHUNKED_CONTENT,
        READ_CHUNK_DELIMITER,
        READ_CHUNK_FOOTER,
        READ_COMPLETED,
        PAIRING;

        private ReadState() {
        }
    }

    /**
     * Repeats the message stages of ReadState and adds connection states around them: waiting for
     * a connection, connected, waiting to disconnect, disconnected and kept alive.
     */
    public static enum ChannelState {
        WAITING_CONNECTION,
        CONNECTED,
        SKIP_CONTROL_CHARS,
        READ_INITIAL,
        READ_HEADERS,
        READ_VARIABLE_LENGTH_CONTENT,
        READ_FIXED_LENGTH_CONTENT,
        READ_CHUNK_SIZE,
        READ_CHUNKED_CONTENT,
        READ_CHUNK_DELIMITER,
        READ_CHUNK_FOOTER,
        WAITING_DISCONNECT,
        DISCONNECTED,
        KEPT_ALIVE;

        private ChannelState() {
        }
    }
}
