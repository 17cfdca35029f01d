/*
 * Reads one FlatBuffers table from a ByteBuffer through the emoji2 flatbuffer Table base. A caller
 * first positions it with assign or init, and the getters then look up vtable slots 4, 6, 8, 12
 * and 14 as scalars and slot 16 as an int vector.
 */
package unnamed;

import androidx.emoji2.text.flatbuffer.Table;

import java.nio.ByteBuffer;

/**
 * Every getter returns 0 or false when __offset() gives 0 for its slot, so absent fields read as
 * defaults.
 */
public final class FlatTable extends Table {
    /**
     * Returns this so one instance can be pointed at another table and read in a chained call.
     */
    public FlatTable assign(int i, ByteBuffer byteBuffer) {
        init(i, byteBuffer);
        return this;
    }

    /**
     * __reset stores the buffer and table position that every getter reads from, so it must run
     * before any read.
     */
    public void init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
    }

    /**
     * Elements sit 4 bytes apart from __vector(b), so i = 3 is read at +12. Callers keep i below
     * getVectorLength().
     */
    public int getIntElement(int i) {
        int b = __offset(16);
        if (b != 0) {
            return this.bb.getInt(__vector(b) + (i * 4));
        }
        return 0;
    }

    /**
     * Gives the element count of the slot-16 vector, which is the upper bound for getIntElement;
     * an absent vector counts as 0.
     */
    public int getVectorLength() {
        int b = __offset(16);
        if (b != 0) {
            return __vector_len(b);
        }
        return 0;
    }

    public boolean getBooleanField6() {
        int b = __offset(6);
        if (b != 0) {
            // Scalars sit at bb_pos plus the slot's offset; a boolean is one byte, so any nonzero
            // byte reads as true.
            return this.bb.get(b + this.bb_pos) != 0;
        } else {
            return false;
        }
    }

    public short getShortField14() {
        int b = __offset(14);
        if (b != 0) {
            return this.bb.getShort(b + this.bb_pos);
        }
        return (short) 0;
    }

    public int getIntField4() {
        int b = __offset(4);
        if (b != 0) {
            return this.bb.getInt(b + this.bb_pos);
        }
        return 0;
    }

    public short getShortField8() {
        int b = __offset(8);
        if (b != 0) {
            return this.bb.getShort(b + this.bb_pos);
        }
        return (short) 0;
    }

    public short getShortField12() {
        int b = __offset(12);
        if (b != 0) {
            return this.bb.getShort(b + this.bb_pos);
        }
        return (short) 0;
    }
}
