/*
 * Collects everything written in an in-memory StringBuilder that toString returns. close and flush
 * do nothing, so writing after close still works.
 */
package unnamed;

import java.io.Serializable;
import java.io.Writer;

/**
 * {@link Writer} implementation that outputs to a {@link StringBuilder}.
 * 
 * <p><strong>NOTE:</strong> This implementation, as an alternative to <code>java.io.StringWriter</code>,
 * does not perform synchronization of method calls.
 */
public class StringBuilderWriter
extends Writer
implements Serializable
{
    /**
     * Public and final: callers may read or change the builder directly between writes.
     */
    public final StringBuilder buffer;

    public StringBuilderWriter()
    {
        super();
        buffer = new StringBuilder();
    }

    public StringBuilderWriter(int capacity)
    {
        super();
        buffer = new StringBuilder(capacity);
    }

    @Override
    public Writer append(char value)
    {
        buffer.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value)
    {
        buffer.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value, int start, int end)
    {
        buffer.append(value, start, end);
        return this;
    }

    @Override
    public void close()
    {
    }

    @Override
    public void flush()
    {
    }

    @Override
    public void write(String value)
    {
        // A null string is ignored, whereas append(CharSequence) hands null to StringBuilder,
        // which appends the text "null".
        if(value != null)
            buffer.append(value);
    }

    @Override
    public void write(char value[], int offset, int length)
    {
        // offset and length go straight to StringBuilder, which throws IndexOutOfBoundsException
        // when they fall outside the array.
        if(value != null)
            buffer.append(value, offset, length);
    }

    @Override
    public String toString()
    {
        return buffer.toString();
    }
}
