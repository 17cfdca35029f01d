package unnamed;

import java.util.Iterator;

/**
 * An item that holds further items and can be iterated over them.
 */
public interface ChildIterable extends ViewGroupItem, Iterable<ViewGroupItem> {
    /**
     * Walks the items held by this one, each itself a ViewGroupItem.
     */
    Iterator<ViewGroupItem> childIterator();
}
