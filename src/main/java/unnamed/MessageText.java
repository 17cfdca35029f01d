package unnamed;

import java.util.Arrays;

/**
 * Property-list data (Base64 in the XML form): the policy carries notification and message
 * texts this way.
 */
public class MessageText extends PropertyListObject {
    public final byte[] bytes;

    public MessageText(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public MessageText clone() {
        return new MessageText(bytes.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageText && Arrays.equals(bytes, ((MessageText) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
