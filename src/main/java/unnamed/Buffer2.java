package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;

/**
 * Base of the protocol readers: reads the values of a tagged binary stream.
 */
public abstract class Buffer2 implements Closeable {

    public abstract boolean readBool() throws EOFException;

    public abstract byte readByte() throws EOFException;

    public abstract byte readRawByte() throws EOFException;

    public abstract short readI16() throws EOFException;

    public abstract int readVarI32() throws EOFException;

    public abstract long readVarI64() throws EOFException;

    public abstract short readFixedI16() throws EOFException;

    public abstract int readFixedI32() throws EOFException;

    public abstract long readFixedI64() throws EOFException;

    public abstract FieldBegin readFieldBegin() throws EOFException;

    public abstract MessageBegin readMessageBegin() throws EOFException;

    public abstract ListBegin readListBegin() throws EOFException;

    public abstract float readFloat() throws EOFException;

    public abstract double readDouble() throws EOFException;

    public abstract String readString() throws EOFException;

    public abstract String readWString() throws EOFException;

    public abstract void skip(FieldType type) throws EOFException;

    /**
     * Ends a list, set or map; nothing to do unless the format marks the end.
     */
    public void readEnd() {
    }

    /**
     * Ends a field; nothing to do unless the format marks the end.
     */
    public void readFieldEnd() {
    }

    /**
     * A reader supports no optional feature unless it says so.
     */
    public boolean supports(StreamFlag flag) {
        return false;
    }

    @Override
    public void close() throws IOException {
    }
}
