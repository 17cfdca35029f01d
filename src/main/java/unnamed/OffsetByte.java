package unnamed;

/**
 * Holds a byte tied to a fixed index. No array is kept; each load or store takes the array from
 * the caller.
 */
public class OffsetByte {

    /* constants */
    /** Place in the array */
    public final int offset ;

    /* variables */
    public byte value ;

    public OffsetByte(final int offset) {
        this(offset, (byte) 0);
    }

    /**
     * Create a new OffsetByte with the specified (<code>final</code>)
     * offset and value.
     *
     * @param offset the place in the array.  Must not be negative.
     * @param value the value of the byte
     */
    public OffsetByte(final int offset, final byte value) {
        // Only negative offsets are rejected here. An offset past an array's end fails later, in
        // loadFrom or storeTo.
        if (offset < 0)
            throw new ArrayIndexOutOfBoundsException("offset cannot be negative");

        this.offset = offset ;
        setValue(value);
    }
    
    /**
     * Reads dest[offset] immediately, so dest must already be long enough.
     */
    public OffsetByte(final int offset, final byte[] dest) {
        this(offset);
        loadFrom(dest);
    }

    /**
     * Load the value from <code>dest[offset]</code>.
     *
     * @param dest source array
     */
    public void loadFrom(byte[] dest) {
        // Fetch place in the array
        final int place = this.offset ;
        
        value = dest[place];
    }

    /**
     * Set the value.
     *
     * @param newVal new value
     */
    public void setValue(byte newVal) {
        value = newVal ;
    }
    
    /**
     * Set the value, and store it in an array.
     *
     * @param newVal new value
     * @param dest destination array
     * @see #setValue
     */
    public void setAndStore(byte newVal, byte[] dest) {
        // The value is set before the store, so it stays changed even if storeTo throws.
        setValue(newVal);

        storeTo(dest);
    }
    
    /**
     * Store the value in an array.
     *
     * @param dest destination array
     */
    public void storeTo(byte[] dest) {
        // Fetch place in the array
        final int place = this.offset ;

        dest[place] = value;
    }

    /**
     * Get the value.
     *
     * @return the {@link #value value} as a {@link String}
     */
    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
