/*
 * Adapts a plain Iterator into a Kotlin Sequence. Because the iterator itself cannot be restarted,
 * the sequence is passed through constrainOnce, which allows it to be iterated only once.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.ConstrainedOnceSequence;
import kotlin.sequences.Sequence;

import java.util.Iterator;

public class IteratorSequencesKt {
    public static final <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "<this>");
        return constrainOnce(new Sequence<T>() {
            @Override // kotlin.sequences.Sequence
            @SuppressWarnings("unchecked")
            public Iterator<T> iterator() {
                // Every call hands back the same iterator, which is why the wrapper refuses a
                // second iteration rather than yielding an already-consumed iterator.
                return (Iterator<T>) iterator;
            }
        });
    }

    /**
     * Returns the argument unchanged when it is already a ConstrainedOnceSequence, so repeated calls never nest
     * wrappers.
     */
    public static final <T> Sequence<T> constrainOnce(Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "<this>");
        return !(sequence instanceof ConstrainedOnceSequence) ? new ConstrainedOnceSequence<>(sequence) : (Sequence<T>) sequence;
    }
}
