package unnamed;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.HttpMessage;
import org.apache.http.io.HttpMessageWriter;
import org.apache.http.message.BasicLineFormatter;
import org.apache.http.message.LineFormatter;
import org.apache.http.params.HttpParams;
import org.apache.http.util.Args;
import org.apache.http.util.CharArrayBuffer;

import java.io.IOException;

/**
 * Abstract base class for HTTP message writers. Subclasses are expected to
 * implement the {@link #writeHeaders(HttpMessage)} method.
 */
public abstract class AbstractMessageWriter<T extends HttpMessage> implements HttpMessageWriter<T> {

    /** The session output buffer. */
    public final ResponseWriter inputBuffer;

    /** The character buffer for writing headers. */
    public final CharArrayBuffer lineBuffer;

    /** Formats each header into the character buffer. */
    public final LineFormatter lineParser;

    /**
     * Creates an instance of AbstractMessageWriter.
     *
     * @param buffer the session output buffer.
     * @param lineParser the line parser.
     */
    @Deprecated
    public AbstractMessageWriter(final ResponseWriter buffer, final LineFormatter lineParser,
            final HttpParams params) {
        super();
        Args.notNull(buffer, "Session input buffer");
        this.inputBuffer = buffer;
        this.lineBuffer = new CharArrayBuffer(128);
        this.lineParser = lineParser != null ? lineParser : BasicLineFormatter.INSTANCE;
    }

    /**
     * Called with the message before its headers are written.
     *
     * @param headers the message being written.
     * @throws IOException in case of an I/O error.
     */
    public abstract void writeHeaders(T headers) throws IOException;

    @Override
    public void write(final T message) throws IOException {
        Args.notNull(message, "HTTP message");
        writeHeaders(message);
        final HeaderIterator it = message.headerIterator();
        while (it.hasNext()) {
            final Header header = it.nextHeader();
            this.inputBuffer.writeHeader(this.lineParser.formatHeader(this.lineBuffer, header));
        }
        this.lineBuffer.clear();
        this.inputBuffer.writeHeader(this.lineBuffer);
    }

}
