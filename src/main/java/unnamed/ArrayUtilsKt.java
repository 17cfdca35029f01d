/*
 * Kotlin-style array helpers that wrap an array as a List view or copy a range into another array,
 * plus a bridge that fills in omitted arguments.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class ArrayUtilsKt {
    public static final <T> java.util.List<T> asList2(T[] $this$asList) {
        Intrinsics.checkNotNullParameter($this$asList, "<this>");
        // The list is fixed-size and backed by the array, so writes go through to the array and
        // add or remove throw.
        List<T> asList2 = java.util.Arrays.asList($this$asList);
        Intrinsics.checkNotNullExpressionValue(asList2, "asList(this)");
        return asList2;
    }

    public static final <T> T[] copyInto(T[] $this$copyInto, T[] destination, int destinationOffset, int startIndex, int endIndex) {
        Intrinsics.checkNotNullParameter($this$copyInto, "<this>");
        Intrinsics.checkNotNullParameter(destination, "destination");
        // Copies endIndex - startIndex elements; start 2 and end 5 copy 3 elements to destination
        // starting at destinationOffset.
        System.arraycopy($this$copyInto, startIndex, destination, destinationOffset, endIndex - startIndex);
        return destination;
    }

    public static Object[] copyInto$default(Object[] tArr, Object[] tArr2, int i, int i2, int i3, int i4, Object obj) {
        // Bits in i4 mark omitted arguments: 2 for offset, 4 for start, 8 for end, so mask 14
        // copies the whole source to index 0.
        if ((i4 & 2) != 0) {
            i = 0;
        }
        if ((i4 & 4) != 0) {
            i2 = 0;
        }
        if ((i4 & 8) != 0) {
            i3 = tArr.length;
        }
        return copyInto(tArr, tArr2, i, i2, i3);
    }
}
