package unnamed;

import org.apache.http.FormattedHeader;
import org.apache.http.HeaderElement;
import org.apache.http.ParseException;
import org.apache.http.message.BasicHeaderValueParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.Args;
import org.apache.http.util.CharArrayBuffer;

import java.io.Serializable;

public class ParsedHeader implements FormattedHeader, Cloneable, Serializable {

    private static final long serialVersionUID = -2768352615787625448L;

    /** The header name. */
    private final String name;

    /** The buffer containing the entire parsed header. */
    private final CharArrayBuffer buffer;

    /** The offset in the buffer, pointing at the header value. */
    private final int valuePos;

    /**
     * Creates a parsed header from a buffer.
     * The buffer must contain a name, a colon and the value.
     *
     * @param buffer a buffer containing the whole header line
     *
     */
    public ParsedHeader(final CharArrayBuffer buffer) {
        super();
        Args.notNull(buffer, "Char array buffer");

        // The first colon splits the line, so the value part may itself contain colons.
        final int colon = buffer.indexOf(':');
        if (colon == -1) {
            throw new ParseException
                ("Invalid header: " + buffer.toString());
        }
        final String s = buffer.substringTrimmed(0, colon);
        // A name that is empty after trimming, as in " : x", is rejected like a missing colon.
        if (s.length() == 0) {
            throw new ParseException
                ("Invalid header: " + buffer.toString());
        }
        this.buffer = buffer;
        this.name = s;
        // Example: for "Host: a" the colon is at 4, so valuePos is 5 and getValue trims the space
        // to "a".
        this.valuePos = colon + 1;
    }


    // non-javadoc, see FormattedHeader
    @Override
	public HeaderElement[] getElements() {
        final ParserCursor cursor = new ParserCursor
            (0, this.buffer.length());
        // The cursor spans the whole buffer but starts at valuePos, so element parsing never sees
        // the name.
        cursor.updatePos(this.valuePos);
        return BasicHeaderValueParser.INSTANCE.parseElements(this.buffer, cursor);
    }


    // non-javadoc, see FormattedHeader
    @Override
	public String getName() {
        return this.name;
    }


    // non-javadoc, see FormattedHeader
    @Override
	public String getValue() {
        return this.buffer.substringTrimmed(this.valuePos, this.buffer.length());
    }


    // non-javadoc, see FormattedHeader
    @Override
	public int getValuePos() {
        return this.valuePos;
    }


    // non-javadoc, see FormattedHeader
    @Override
	public CharArrayBuffer getBuffer() {
        return this.buffer;
    }


    // non-javadoc, see FormattedHeader
    @Override
	public String toString() {
        return this.buffer.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies field references, so the clone shares the same buffer.
        return super.clone();
    }

}
