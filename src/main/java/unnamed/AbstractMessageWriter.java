package unnamed;

import java.io.IOException;

/**
 * Abstract base class for HTTP message writers. Subclasses are expected to
 * implement the {@link #writeHeaders(HttpMessage)} method.
 */
public abstract class AbstractMessageWriter<T extends HttpMessage> implements MessageWriter<T> {

    /** The session output buffer. */
    public final ResponseWriter inputBuffer;

    /** The character buffer for writing headers. */
    public final Header lineBuffer;

    /** Formats each header into the character buffer. */
    public final ConfigHolder lineParser;

    /**
     * Creates an instance of AbstractMessageWriter.
     *
     * @param buffer the session output buffer.
     * @param lineParser the line parser.
     */
    @Deprecated
    public AbstractMessageWriter(final ResponseWriter buffer, final ConfigHolder lineParser,
            final ConnectionRequest params) {
        super();
        Args.notNull(buffer, "Session input buffer");
        this.inputBuffer = buffer;
        this.lineBuffer = new Header(128);
        this.lineParser = lineParser != null ? lineParser : ConfigDefaults.DEFAULT_CONFIG;
    }

    /**
     * Called with the message before its headers are written.
     *
     * @param headers the message being written.
     * @throws IOException in case of an I/O error.
     */
    public abstract void writeHeaders(T headers) throws IOException;

    @Override
    public void writeMessage(final T message) throws IOException {
        Args.notNull(message, "HTTP message");
        writeHeaders(message);
        final HeaderLine it = message.getContentHeader();
        while (it.hasNext()) {
            final HeaderItem header = it.nextHeader();
            this.inputBuffer.writeHeader(this.lineParser.formatHeader(this.lineBuffer, header));
        }
        this.lineBuffer.clear();
        this.inputBuffer.writeHeader(this.lineBuffer);
    }

}
