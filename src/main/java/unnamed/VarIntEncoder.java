package unnamed;

import java.io.EOFException;

/**
 * Variable-length (7 bits a byte, low group first) and zigzag coding of integers.
 */
public final class VarIntEncoder {

    public static int encodeVarInt16(short value, byte[] buffer, int offset) {
        return encodeVarInt32(value & 0xFFFF, buffer, offset);
    }

    /**
     * Writes the value at offset and returns the offset after it.
     */
    public static int encodeVarInt32(int value, byte[] buffer, int offset) {
        while ((value & ~0x7F) != 0) {
            buffer[offset++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer[offset++] = (byte) value;
        return offset;
    }

    public static int encodeVarInt64(long value, byte[] buffer, int offset) {
        while ((value & ~0x7FL) != 0) {
            buffer[offset++] = (byte) ((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer[offset++] = (byte) value;
        return offset;
    }

    public static int toZigzag32(int value) {
        return (value << 1) ^ (value >> 31);
    }

    public static long toZigzag64(long value) {
        return (value << 1) ^ (value >> 63);
    }

    public static short decodeZigzag16(short value) {
        int unsigned = value & 0xFFFF;
        return (short) ((unsigned >>> 1) ^ -(unsigned & 1));
    }

    public static int decodeZigzag32(int value) {
        return (value >>> 1) ^ -(value & 1);
    }

    public static long decodeZigzag64(long value) {
        return (value >>> 1) ^ -(value & 1);
    }

    public static short readVarUInt16(ReadBuffer buffer) throws EOFException {
        return (short) readVarUInt32(buffer);
    }

    public static int readVarUInt32(ReadBuffer buffer) throws EOFException {
        return (int) readVarUInt64(buffer);
    }

    public static long readVarUInt64(ReadBuffer buffer) throws EOFException {
        long result = 0;
        int shift = 0;
        byte b;
        do {
            b = buffer.readByte();
            result |= (long) (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0 && shift < 64);
        return result;
    }
}
