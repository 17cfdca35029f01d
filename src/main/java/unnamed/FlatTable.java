package unnamed;

import java.nio.ByteBuffer;

/**
 * Every getter returns 0 or false when b() gives 0 for its slot, so absent fields read as
 * defaults.
 */
public final class FlatTable extends ng1 {
    /**
     * Points this instance at a new position and buffer, then returns itself so reads can be
     * chained.
     */
    public FlatTable assign(int i, ByteBuffer byteBuffer) {
        init(i, byteBuffer);
        return this;
    }

    public void init(int i, ByteBuffer byteBuffer) {
        c(i, byteBuffer);
    }

    /**
     * Elements sit 4 bytes apart from d(b), so i = 3 is read at +12. Callers keep i below
     * getVectorLength().
     */
    public int getIntElement(int i) {
        int b = b(16);
        if (b != 0) {
            return this.b.getInt(d(b) + (i * 4));
        }
        return 0;
    }

    public int getVectorLength() {
        int b = b(16);
        if (b != 0) {
            return e(b);
        }
        return 0;
    }

    /**
     * Any nonzero byte reads as true.
     */
    public boolean getBooleanField6() {
        int b = b(6);
        if (b != 0) {
            return this.b.get(b + this.a) != 0;
        } else {
            return false;
        }
    }

    public short getShortField14() {
        int b = b(14);
        if (b != 0) {
            return this.b.getShort(b + this.a);
        }
        return (short) 0;
    }

    public int getIntField4() {
        int b = b(4);
        if (b != 0) {
            return this.b.getInt(b + this.a);
        }
        return 0;
    }

    public short getShortField8() {
        int b = b(8);
        if (b != 0) {
            return this.b.getShort(b + this.a);
        }
        return (short) 0;
    }

    public short getShortField12() {
        int b = b(12);
        if (b != 0) {
            return this.b.getShort(b + this.a);
        }
        return (short) 0;
    }
}
