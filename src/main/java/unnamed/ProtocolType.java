package unnamed;

/**
 * Ids of the serialization protocols.
 */
public enum ProtocolType {
    COMPACT_PROTOCOL(0x4243);

    public final int value;

    ProtocolType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
