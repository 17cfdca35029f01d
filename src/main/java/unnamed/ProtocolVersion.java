package unnamed;

/**
 * Versions of the tagged binary format.
 */
public enum ProtocolVersion {
    ONE(1);

    public final int value;

    ProtocolVersion(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
