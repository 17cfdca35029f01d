package unnamed;

/**
 * Header of a list or set: its element count and element type.
 */
public final class ListBegin {
    public final int size;
    public final FieldType elementType;

    public ListBegin(int size, FieldType elementType) {
        this.size = size;
        this.elementType = elementType;
    }
}
