package unnamed;

/**
 * A node of a compound document's directory tree, made from its directory record.
 */
public abstract class ListNode implements ViewGroupItem {
    public final NamedEntry property;
    public final NodeContainer parent;

    public ListNode(NamedEntry property, NodeContainer parent) {
        this.property = property;
        this.parent = parent;
    }

    public NamedEntry getChildren() {
        return property;
    }

    @Override
    public String getName() {
        return property.getName();
    }

    @Override
    public boolean isDirectoryEntry() {
        return false;
    }
}
