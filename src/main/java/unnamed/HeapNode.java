package unnamed;

/**
 * An element of a {@link BinaryHeap}: it knows the heap holding it and its index there.
 */
public interface HeapNode {

    BinaryHeap<?> getHeap();

    void setHeap(BinaryHeap<?> heap);

    int getIndex();

    void setIndex(int index);
}
