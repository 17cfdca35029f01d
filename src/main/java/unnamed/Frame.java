package unnamed;

/**
 * Base of the protocol writers: writes the values of a tagged binary stream.
 */
public abstract class Frame {

    public abstract void writeBool(boolean value);

    public abstract void writeBoolField(boolean value);

    public abstract void writeFieldStop();

    public abstract void writeFieldBegin(FieldType type, int fieldId, FrameCodec contextStack);

    public abstract void writeI16(short value);

    public abstract void writeI32(int value);

    public abstract void writeI64(long value);

    public abstract void writeDouble(double value);

    public abstract void writeString(String value);

    public abstract void writeStringRaw(String value);

    public abstract void writeMapBegin(int size, FieldType keyType, FieldType valueType);

    public abstract void writeListBegin(int size, FieldType elementType);

    public abstract void writeVarint64(long value);

    /**
     * A writer supports no optional feature unless it says so.
     */
    public boolean supports(StreamFlag flag) {
        return false;
    }
}
