/*
 * Encodes values to a ByteSink in a compact form. Integers go through zigzag and varint steps,
 * strings and containers get varint length or count prefixes, and field headers pack small field
 * ids into the type byte. Bytes go straight to the sink in call order, with no framing added here.
 * One 10-byte scratch buffer is shared by every numeric write on an instance.
 */
package unnamed;

public class CompactProtocolWriter extends Frame {
    public static final short PROTOCOL_ID = (short) ProtocolType.COMPACT_PROTOCOL.getValue();
    public final byte[] buffer;
    public final ProtocolVersion version;
    public final ByteSink transport;

    public static CompactProtocolWriter create(ByteSink transport) {
        return new CompactProtocolWriter(ProtocolVersion.ONE, transport);
    }

    public CompactProtocolWriter(ProtocolVersion version, ByteSink transport) {
        this.version = version;
        this.transport = transport;
        // Numeric and double writes fill this buffer from offset 0 and send only the bytes they
        // filled, so its contents never carry over between calls.
        this.buffer = new byte[10];
    }

    @Override
    public void writeBool(boolean value) {
        writeByte((byte) (value ? 1 : 0));
    }

    @Override
    public void writeBoolField(boolean value) {
        writeByte((byte) (value ? FieldType.BT_STOP_BASE : FieldType.BT_STOP).getValue());
    }

    @Override
    public void writeFieldStop() {
    }

    @Override
    public void writeFieldBegin(FieldType type, int fieldId, FrameCodec contextStack) {
        byte type8 = (byte) type.getValue();
        // small ids share the type byte; larger ones follow it in one or two bytes
        if (fieldId <= 5) {
            this.transport.writeByte((byte) ((fieldId << 5) | type8));
        } else if (fieldId <= 255) {
            this.transport.writeByte((byte) (type8 | 192));
            this.transport.writeByte((byte) fieldId);
        } else {
            this.transport.writeByte((byte) (type8 | 224));
            this.transport.writeByte((byte) fieldId);
            this.transport.writeByte((byte) (fieldId >>> 8));
        }
    }

    @Override
    public void writeI16(short value) {
        // The short is widened to int and passed through toZigzag32, then encodeVarInt32. The
        // encoder's return value is used as the byte count sent.
        int o = VarIntEncoder.toZigzag32(value);
        o = VarIntEncoder.encodeVarInt32(o, this.buffer, 0);
        transport.writeByteArrayRange(buffer, 0, o);
    }

    @Override
    public void writeI32(int value) {
        int o = VarIntEncoder.toZigzag32(value);
        o = VarIntEncoder.encodeVarInt32(o, this.buffer, 0);
        transport.writeByteArrayRange(buffer, 0, o);
    }

    @Override
    public void writeI64(long value) {
        long o = VarIntEncoder.toZigzag64(value);
        int o2 = VarIntEncoder.encodeVarInt64(o, this.buffer, 0);
        transport.writeByteArrayRange(buffer, 0, o2);
    }

    @Override
    public void writeDouble(double value) {
        // Only the first 8 buffer bytes are sent. Their order is whatever
        // ByteConverter.doubleToBytes writes.
        ByteConverter.doubleToBytes(value, this.buffer);
        transport.writeByteArrayRange(this.buffer, 0, 8);
    }

    @Override
    public void writeString(String value) {
        // An empty string writes only a zero length and skips encoding.
        if (value.isEmpty()) {
            writeVarint32(0);
            return;
        }

        byte[] data = TextCodec.encodeUtf8(value);
        // The prefix is the length of the encoded array, not the char count of the string.
        writeVarint32(data.length);
        transport.writeByteArray(data);
    }

    @Override
    public void writeStringRaw(String str) {
        if (str.isEmpty()) {
            writeVarint32(0);
        } else {
            // Here the prefix is str.length(), the UTF-16 char count, so "ab" gets prefix 2. The
            // byte payload that follows comes from encodeUtf16.
            writeVarint32(str.length());
            byte[] bytes = TextCodec.encodeUtf16(str);
            this.transport.writeByteArrayRange(bytes, 0, bytes.length);
        }
    }

    @Override
    public void writeMapBegin(int i, FieldType fieldType, FieldType fieldType2) {
        // Order on the wire is key type byte, then value type byte, then the entry count as a
        // varint.
        writeByte((byte) fieldType.getValue());
        writeByte((byte) fieldType2.getValue());
        writeVarint32(i);
    }

    @Override
    public void writeListBegin(int i, FieldType fieldType) {
        writeByte((byte) fieldType.getValue());
        writeVarint32(i);
    }

    @Override
    public String toString() {
        return String.format("[%s version=%d]", getClass().getName(), version.getValue());
    }

    public void writeByte(byte b) {
        this.transport.writeByte(b);
    }

    /**
     * Unlike writeI32, there is no zigzag step: the value is encoded as given, as fits lengths and
     * counts.
     */
    public void writeVarint32(int i) {
        int o = VarIntEncoder.encodeVarInt32(i, buffer, 0);
        transport.writeByteArrayRange(buffer, 0, o);
    }

    @Override
    public void writeVarint64(long j) {
        int o = VarIntEncoder.encodeVarInt64(j, this.buffer, 0);
        this.transport.writeByteArrayRange(this.buffer, 0, o);
    }

    @Override
    public boolean supports(StreamFlag flag) {
        // Field omission and tagging are reported as supported; every other flag defers to Frame.
        switch (flag) {
            case CAN_OMIT_FIELDS:
            case TAGGED:
                return true;
            default:
                return super.supports(flag);
        }
    }
}
