/*
 * Decodes a tagged binary stream from a ReadBuffer: primitives, field headers, list and map
 * headers, strings, and skipping of values whose type is known but not wanted. Integers are read
 * through VarIntEncoder, and the signed variants pass through zigzag decoding. Floats, doubles and
 * string bytes are read into one scratch buffer that grows on demand and is reused across calls.
 * skip walks nested lists and structs by reading their headers and recursing per element or field,
 * and hands any other type to SkipHelper.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.Arrays;

public class BinaryProtocol extends Buffer2 {
    public final ReadBuffer transport;
    public final ProtocolVersion version;
    /**
     * Scratch space for float, double and string bytes; it starts at 64 bytes and is swapped for a
     * larger array when a read needs more.
     */
    public byte[] buffer;

    public static BinaryProtocol create(ReadBuffer path) {
        return new BinaryProtocol(ProtocolVersion.ONE, path);
    }

    public static BinaryProtocol fromBytes(byte[] slice) {
        return fromBytesRange(slice, 0, slice.length);
    }

    /**
     * Reads only the window of start to start+length within slice.
     */
    public static BinaryProtocol fromBytesRange(byte[] slice,
                                                int start, int length) {
        return create(new ByteArrayReadBuffer(slice, start, length));
    }

    public BinaryProtocol(ProtocolVersion version, ReadBuffer path) {
        this.version = version;
        this.transport = path;
        this.buffer = new byte[64];
    }

    /**
     * Replaces rather than grows, so earlier contents are lost; callers then fill it from index 0.
     */
    public final void ensureBuffer(int size) {
        if (buffer.length < size) {
            buffer = new byte[size];
        }
    }

    /**
     * Reads size bytes in chunks that grow with the bytes already read, so the array grows step by
     * step with data that actually arrives instead of being sized to the declared length up front.
     * Example: size 10000 with a 64-byte buffer gives chunks of 4096, 4096 and 1808, copying the
     * array to 4096, 8192 and then 10000 bytes. Past 4096 each chunk equals the offset, so the
     * buffer roughly doubles per step. A negative size is rejected before anything is read.
     */
    private void readIntoBuffer(int size) throws EOFException {
        if (size < 0) {
            throw new EOFException("Invalid string length: " + size);
        }
        int offset = 0;
        while (offset < size) {
            int chunk = Math.min(size - offset, Math.max(offset, 4096));
            if (buffer.length < offset + chunk) {
                buffer = Arrays.copyOf(buffer, offset + chunk);
            }
            transport.read(buffer, offset, chunk);
            offset += chunk;
        }
    }

    @Override
    public void readEnd() {
    }

    @Override
    public boolean readBool() throws EOFException {
        return readRawByte() != 0;
    }

    @Override
    public byte readByte() throws EOFException {
        return (byte) transport.readByte();
    }

    @Override
    public byte readRawByte() throws EOFException {
        return (byte) transport.readByte();
    }

    @Override
    public short readI16() throws EOFException {
        return VarIntEncoder.decodeZigzag16(VarIntEncoder.readVarUInt16(transport));
    }

    @Override
    public int readVarI32() throws EOFException {
        return VarIntEncoder.decodeZigzag32(VarIntEncoder.readVarUInt32(transport));
    }

    @Override
    public long readVarI64() throws EOFException {
        return VarIntEncoder.decodeZigzag64(VarIntEncoder.readVarUInt64(transport));
    }

    @Override
    public short readFixedI16() throws EOFException {
        return VarIntEncoder.readVarUInt16(transport);
    }

    @Override
    public int readFixedI32() throws EOFException {
        return VarIntEncoder.readVarUInt32(transport);
    }

    @Override
    public long readFixedI64() throws EOFException {
        return VarIntEncoder.readVarUInt64(transport);
    }

    @Override
    public FieldBegin readFieldBegin() throws EOFException {
        FieldType type = FieldType.BT_STOP;
        int id = 0;
        byte b = transport.readByte();
        // The low five bits carry the field type and the top three bits select how the id is
        // encoded.
        type = FieldType.fromValue(b & 0x1f);
        switch (b & 0xe0) {  // Top 3 bits.
            case 0xe0:  // Longform id.
                // Longform id: two following bytes, low byte first, so 0x34 then 0x12 gives id
                // 0x1234.
                id = transport.readByte() & 0xFF;
                id |= (transport.readByte() & 0xFF) << 8;
                break;

            case 0xc0:  // Midform id.
                id = transport.readByte() & 0xFF;
                break;

            default:    // Shortform id.
                // Shortform: the top three bits are the id itself, giving 0 to 5, because 6 and 7
                // select the midform and longform. Example: byte 0x49 gives type value 9 and id 2.
                id = (b & 0xe0) >> 5;
                break;
        }

        return new FieldBegin(type, id);
    }

    /**
     * Header layout is one byte for the key type, one byte for the value type, then the element
     * count via readFixedI32.
     */
    @Override
    public MessageBegin readMessageBegin() throws EOFException {
        byte header1 = readRawByte();
        byte header2 = readRawByte();

        FieldType keyType = FieldType.fromValue(header1);
        FieldType valType = FieldType.fromValue(header2);

        int size = readFixedI32();
        return new MessageBegin(size, keyType, valType);
    }

    @Override
    public ListBegin readListBegin() throws EOFException {
        // One byte holds the element type, followed by the element count.
        byte keyAndValType = readRawByte();
        FieldType valType = FieldType.fromValue(keyAndValType);

        int size = readFixedI32();
        return new ListBegin(size, valType);
    }

    @Override
    public float readFloat() throws EOFException {
        // Overwrites the first four bytes of the shared scratch buffer before converting them.
        ensureBuffer(4);
        transport.read(buffer, 0, 4);
        return ByteConverter.bytesToFloat(buffer);
    }

    @Override
    public double readDouble() throws EOFException {
        ensureBuffer(8);
        transport.read(buffer, 0, 8);
        return ByteConverter.bytesToDouble(buffer);
    }

    @Override
    public String readString() throws EOFException {
        // The length prefix is a byte count, not a character count; zero returns early without
        // touching the buffer.
        int byteSize = VarIntEncoder.readVarUInt32(transport);
        if (byteSize == 0) {
            return "";
        }

        readIntoBuffer(byteSize);
        return TextCodec.decodeUtf8(buffer, 0, byteSize);
    }

    @Override
    public String readWString() throws EOFException {
        int byteSize = VarIntEncoder.readVarUInt32(transport);
        // The length counts UTF-16 code units. Negative values and values above Integer.MAX_VALUE
        // / 2 are rejected because doubling them into a byte count would overflow int. Example: 3
        // units become 6 bytes.
        if (byteSize < 0 || byteSize > Integer.MAX_VALUE / 2) {
            throw new EOFException("Invalid string length: " + byteSize);
        }
        byteSize <<= 1;
        if (byteSize == 0) {
            return "";
        }

        readIntoBuffer(byteSize);
        return TextCodec.decodeUtf16(buffer, 0, byteSize);
    }

    @Override
    public void skip(FieldType type) throws EOFException {
        switch (type) {
            case BT_STRING: {
                int asize = readFixedI32();
                transport.skipBytes(asize);
                return;
            }
            case BT_WSTRING: {
                int asize = readFixedI32();
                // Character count doubled into a byte count, at two bytes per UTF-16 unit.
                asize <<= 1;
                transport.skipBytes(asize);
                return;
            }

            case BT_SET:
            case BT_LIST:
                skipList();
                break;

            case BT_STRUCT: {
                // BT_STOP_BASE only ends a base part; skipping goes on until BT_STOP.
                FieldBegin field_begin;
                do {
                    field_begin = readFieldBegin();
                    while (field_begin.type != FieldType.BT_STOP
                            && field_begin.type != FieldType.BT_STOP_BASE) {
                        skip(field_begin.type);
                        readFieldEnd();
                        field_begin = readFieldBegin();
                    }
                } while (field_begin.type != FieldType.BT_STOP);
                break;
            }

            default:
                SkipHelper.skipValue(this, type);
        }
    }

    @Override
    public void close() throws IOException {
        transport.close();
    }

    @Override
    public boolean supports(StreamFlag flag) {
        switch (flag) {
            case CAN_OMIT_FIELDS:
                return true;
            case TAGGED:
                return true;
            case CAN_SEEK:
                return transport.canSeek();
            case CLONEABLE:
                return transport.isCloneable();
            default:
                return super.supports(flag);
        }
    }

    @Override
    public String toString() {
        return String.format("[%s version=%d]",
                this.getClass().getName(),
                version.getValue());
    }

    /**
     * Lists of one-byte elements are skipped with a single transport call, since each element is
     * exactly one byte. Other element types are skipped one at a time, which recurses into nested
     * containers. Example: a list of 10 int8 values skips 10 bytes.
     */
    public final void skipList() throws EOFException {
        ListBegin list_begin = readListBegin();
        if (list_begin.elementType == FieldType.BT_UINT8
                || list_begin.elementType == FieldType.BT_INT8) {
            int asize = list_begin.size;
            transport.skipBytes(asize);
        } else {
            for (int i = 0; i < list_begin.size; ++i) {
                skip(list_begin.elementType);
            }
        }
        readEnd();
    }
}
