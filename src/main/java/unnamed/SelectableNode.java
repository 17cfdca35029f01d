package unnamed;

/**
 * A document entry: an entry that holds data, of the given size.
 */
public interface SelectableNode extends ViewGroupItem {

    boolean isSelectable();

    int getChildCount();
}
