package unnamed;

import java.util.Iterator;

public class IteratorSequencesKt extends ua1 {
    public static final <T> sa1<T> asSequence(Iterator<? extends T> iterator) {
        ob0.e(iterator, "<this>");
        // The wrapped sequence returns the same iterator on every call, so it can be walked only
        // once.
        return constrainOnce(new sa1<T>() {
            @Override // unnamed.sa1
            @SuppressWarnings("unchecked")
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        });
    }

    /**
     * Returns the argument unchanged when it is already an sj, so repeated calls never nest
     * wrappers.
     */
    public static final <T> sa1<T> constrainOnce(sa1<? extends T> sequence) {
        ob0.e(sequence, "<this>");
        return !(sequence instanceof sj) ? new sj<>(sequence) : (sa1<T>) sequence;
    }
}
