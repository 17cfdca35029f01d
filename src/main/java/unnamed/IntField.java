package unnamed;

/**
 * An int paired with a fixed offset. The byte array isn't kept, so every read or write is passed
 * one.
 */
public class IntField {

    public int value;

    public final int offset;


    public IntField(final int offset, final int value, final byte[] data) {
        this(offset);
        set(value, data);
    }

    public IntField(final int offset, final byte[] data) {
        this(offset);
        readFrom(data);
    }

    /**
     * Only negative offsets are rejected here. Whether offset plus 4 fits the array is left to
     * ByteArrayUtil on each access.
     */
    public IntField(final int offset) {
        if (offset < 0) {
            throw new ArrayIndexOutOfBoundsException("negative offset");
        }

        this.offset = offset;
    }

    public int get() {
        return value;
    }

    /**
     * Writes through to data immediately, after updating value.
     */
    public void set(final int value, final byte[] data) {
        this.value = value;
        writeTo(data);
    }

    public void readFrom(final byte[] data) {
        value = ByteArrayUtil.getInt(data, offset);
    }

    public void writeTo(final byte[] data) {
        ByteArrayUtil.putInt(data, offset, value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

}
