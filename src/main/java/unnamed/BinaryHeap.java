/*
 * Keeps nodes in an array-backed binary min-heap ordered by their own compareTo. Each node records
 * its owning heap and its current slot, so it can be removed from the middle without a search. add
 * appends at the end and sifts up. remove(int) moves the last node into the hole and sifts it up
 * or down. swap is the one place that keeps stored indexes in step with the array. poll, pop and
 * remove(T) lock on the heap instance; add and the index-level methods take no lock.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public class BinaryHeap<T extends HeapNode & Comparable<? super T>> {
    /**
     * Created lazily by grow(); slots at size() and above are null once vacated, and live nodes
     * occupy slots 0 to size()-1.
     */
    public T[] items;
    /**
     * Volatile so size() sees the latest write from any thread.
     */
    private volatile int _size = 0;

    /**
     * grow() runs before the size is bumped, so slot index (the old size) is guaranteed to exist;
     * the node's heap and index are set before siftUp, which moves it through swap.
     */
    public final void add(T item) {
        item.setHeap(this);
        Object[] items = grow();
        int index = size();
        setSize(index + 1);
        items[index] = item;
        item.setIndex(index);
        siftUp(index);
    }

    /**
     * Returns the smallest node without removing it, or null when the heap is empty or was never
     * filled.
     */
    public final T poll() {
        T first;
        synchronized (this) {
            first = peek();
        }
        return first;
    }

    /**
     * Returns an array with a free slot at size(): 4 slots on first use, the same array while
     * there is room, otherwise a copy of double the size, e.g. size 4 in length 4 becomes length
     * 8.
     */
    public final T[] grow() {
        T[] current = this.items;
        if (current == null) {
            HeapNode[] created = new HeapNode[4];
            this.items = (T[]) created;
            return (T[]) created;
        }
        if (size() < current.length) {
            return current;
        }
        Object[] enlarged = Arrays.copyOf(current, size() * 2);
        Intrinsics.checkNotNullExpressionValue(enlarged, "copyOf(this, newSize)");
        T[] copyOf = (T[]) ((HeapNode[]) enlarged);
        this.items = copyOf;
        return copyOf;
    }

    /**
     * Shrinks size first so size() names the last slot, then swaps the last node into i and picks
     * a direction by comparing it with its parent; e.g. removing slot 3 of 6 moves slot 5 into 3
     * and checks it against slot 1. The removed node ends in slot size(), is detached with heap
     * null and index -1, and its slot is cleared.
     */
    public final T remove(int i) {
        T[] items = this.items;
        Intrinsics.checkNotNull(items);
        setSize(size() - 1);
        if (i < size()) {
            swap(i, size());
            int parent = (i - 1) / 2;
            // The root has no parent, so it can only move down.
            if (i <= 0) {
                siftDown(i);
            } else if (((Comparable) items[i]).compareTo(items[parent]) < 0) {
                swap(i, parent);
                siftUp(parent);
            } else {
                siftDown(i);
            }
        }
        T removed = items[size()];
        Intrinsics.checkNotNull(removed);
        ((HeapNode) removed).setHeap(null);
        ((HeapNode) removed).setIndex(-1);
        items[size()] = null;
        return removed;
    }

    /**
     * Relies on the node's stored index; a node whose heap is null is reported as absent and
     * nothing changes.
     */
    public final boolean remove(T item) {
        boolean removed;
        synchronized (this) {
            if (item.getHeap() == null) {
                removed = false;
            } else {
                remove(item.getIndex());
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Removes and returns the smallest node, or null when empty.
     */
    public final T pop() {
        T first;
        synchronized (this) {
            first = size() > 0 ? remove(0) : null;
        }
        return first;
    }

    /**
     * Updating both nodes' stored indexes here is what lets remove(T) find a node's slot later.
     */
    public final void swap(int i, int j) {
        T[] array = this.items;
        Intrinsics.checkNotNull(array);
        T second = array[j];
        Intrinsics.checkNotNull(second);
        T first = array[i];
        Intrinsics.checkNotNull(first);
        array[i] = second;
        array[j] = first;
        ((HeapNode) second).setIndex(i);
        ((HeapNode) first).setIndex(j);
    }

    /**
     * Moves the node at i toward its smaller child (2i+1 or 2i+2) until neither child is smaller;
     * on equal keys it stops.
     */
    public final void siftDown(int i) {
        while (true) {
            int child = (i * 2) + 1;
            if (child < size()) {
                T[] array = this.items;
                Intrinsics.checkNotNull(array);
                int right = child + 1;
                if (right < size() && ((Comparable) array[right]).compareTo(array[child]) < 0) {
                    child = right;
                }
                if (((Comparable) array[i]).compareTo(array[child]) > 0) {
                    swap(i, child);
                    i = child;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    /**
     * Moves the node at i above its parent at (i-1)/2 while the parent compares greater; equal
     * keys stop the climb.
     */
    public final void siftUp(int i) {
        while (true) {
            if (i <= 0) {
                return;
            }
            T[] array = this.items;
            Intrinsics.checkNotNull(array);
            int parent = (i - 1) / 2;
            if (((Comparable) array[parent]).compareTo(array[i]) > 0) {
                swap(i, parent);
                i = parent;
            } else {
                return;
            }
        }
    }

    /**
     * Slot 0 is cleared when the last node is removed, so an emptied heap also yields null.
     */
    public final T peek() {
        T[] array = this.items;
        if (array == null) {
            return null;
        }
        return array[0];
    }

    public final int size() {
        return this._size;
    }

    public final boolean isEmpty() {
        return size() == 0;
    }

    public final void setSize(int i) {
        this._size = i;
    }
}
