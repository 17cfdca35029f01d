package unnamed;

/**
 * Header of one field: its type and id.
 */
public final class FieldBegin {
    public final FieldType type;
    public final int id;

    public FieldBegin(FieldType type, int id) {
        this.type = type;
        this.id = id;
    }
}
