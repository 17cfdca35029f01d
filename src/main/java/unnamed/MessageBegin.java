package unnamed;

/**
 * Header of a map: its entry count and the types of its keys and values.
 */
public final class MessageBegin {
    public final int size;
    public final FieldType keyType;
    public final FieldType valueType;

    public MessageBegin(int size, FieldType keyType, FieldType valueType) {
        this.size = size;
        this.keyType = keyType;
        this.valueType = valueType;
    }
}
