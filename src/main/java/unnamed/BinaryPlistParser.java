package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Arrays;

/**
 * Parses the binary form of a property list ("bplist00": objects, an offset table and a 32-byte
 * trailer).
 */
public class BinaryPlistParser {
    public final byte[] bytes;
    public final int offsetSize;
    public final int refSize;
    public final long[] offsets;

    public BinaryPlistParser(byte[] bytes) throws ParseException {
        this.bytes = bytes;
        if (bytes.length < 40 || !new String(bytes, 0, 8, StandardCharsets.US_ASCII).startsWith("bplist")) {
            throw new ParseException("Not a binary property list", 0);
        }
        int trailer = bytes.length - 32;
        offsetSize = bytes[trailer + 6] & 0xff;
        refSize = bytes[trailer + 7] & 0xff;
        int count = (int) number(trailer + 8, 8);
        long table = number(trailer + 24, 8);
        offsets = new long[count];
        for (int i = 0; i < count; i++) {
            offsets[i] = number((int) table + i * offsetSize, offsetSize);
        }
    }

    public static PropertyListObject parse(InputStream is) throws IOException, ParseException {
        BinaryPlistParser parser = new BinaryPlistParser(PropertyListParser.readAllBytes(is));
        int trailer = parser.bytes.length - 32;
        return parser.object((int) parser.number(trailer + 16, 8));
    }

    /** Big-endian unsigned number of size bytes at offset. */
    public long number(int offset, int size) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | (bytes[offset + i] & 0xff);
        }
        return value;
    }

    public PropertyListObject object(int ref) throws ParseException {
        int offset = (int) offsets[ref];
        int marker = bytes[offset] & 0xff;
        int type = marker >> 4;
        int info = marker & 0x0f;
        switch (type) {
            case 0x0:
                if (info == 0x8 || info == 0x9) {
                    return new PolicyBoolean(info == 0x9);
                }
                throw new ParseException("Unsupported simple object " + info, offset);
            case 0x1: {
                int size = 1 << info;
                long value = number(offset + 1, size);
                return new PolicyBoolean(value);
            }
            case 0x2:
                return new PolicyBoolean(info == 2 ? Float.intBitsToFloat((int) number(offset + 1, 4))
                        : Double.longBitsToDouble(number(offset + 1, 8)));
            case 0x3:
                return new PolicyString(String.valueOf(Double.longBitsToDouble(number(offset + 1, 8))));
            default:
                break;
        }
        int length = info;
        int start = offset + 1;
        if (info == 0xf) {
            int sizeMarker = bytes[start] & 0xff;
            int size = 1 << (sizeMarker & 0x0f);
            length = (int) number(start + 1, size);
            start += 1 + size;
        }
        switch (type) {
            case 0x4:
                return new MessageText(Arrays.copyOfRange(bytes, start, start + length));
            case 0x5:
                return new PolicyString(new String(bytes, start, length, StandardCharsets.US_ASCII));
            case 0x6:
                return new PolicyString(new String(bytes, start, length * 2, StandardCharsets.UTF_16BE));
            case 0xa: {
                ArrayTerm array = new ArrayTerm(length);
                for (int i = 0; i < length; i++) {
                    array.terms[i] = object((int) number(start + i * refSize, refSize));
                }
                return array;
            }
            case 0xd: {
                LocaleMessage dict = new LocaleMessage();
                for (int i = 0; i < length; i++) {
                    PropertyListObject key = object((int) number(start + i * refSize, refSize));
                    PropertyListObject value = object((int) number(start + (length + i) * refSize, refSize));
                    dict.put(key.toString(), value);
                }
                return dict;
            }
            default:
                throw new ParseException("Unsupported object type " + type, offset);
        }
    }
}
