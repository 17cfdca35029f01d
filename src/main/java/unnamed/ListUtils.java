/*
 * Java versions of Kotlin list helpers. They return read-only list views and share one empty-list
 * instance.
 */
package unnamed;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class ListUtils {
    /**
     * With no elements, the shared empty list from emptyList is returned.
     */
    public static final <T> List<T> listOf(final T ... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");

        // A non-empty array is wrapped, not copied, so listOf(a, b) gives a two-element list
        // backed by the elements array.
        return elements.length > 0 ? ArraysKt.asList(elements) : ListUtils.emptyList();
    }

    public static final <T> List<T> optimizeReadOnlyList(final List<? extends T> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");

        // Sizes 0 and 1 get compact replacements, with the single element copied into a
        // one-element list. Two or more elements return the same list, only cast.
        switch (list.size()) {
            case 0: {
                return ListUtils.emptyList();
            }
            case 1: {
                return CollectionsKt.listOf(list.get(0));
            }
            default: {
                return (List<T>) list;
            }
        }
    }

    public static final <T> List<T> emptyList() {
        return (List<T>) EmptyList.INSTANCE;
    }

    public static final void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }
}
