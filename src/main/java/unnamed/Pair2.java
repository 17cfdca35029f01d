/*
 * Immutable pair of two values, compared and hashed by content; getLeft and getRight return the
 * same fields as getFirst and getSecond.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class Pair2<A, B> implements Serializable {
    public final A first;
    public final B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public final A getFirst() {
        return this.first;
    }

    public final B getSecond() {
        return this.second;
    }

    public final A getLeft() {
        return this.first;
    }

    public final B getRight() {
        return this.second;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Pair2)) {
            return false;
        }
        // Any Pair2 can match whatever its type arguments; areEqual compares null-safely, so two
        // null fields count as equal.
        Pair2 pair2 = (Pair2) object;
        if (!Intrinsics.areEqual(this.first, pair2.first)) {
            return false;
        }
        return Intrinsics.areEqual(this.second, pair2.second);
    }

    public int hashCode() {
        Object value = this.first;
        int secondHash = 0;
        int firstHash;
        if (value == null) {
            firstHash = 0;
        } else {
            firstHash = value.hashCode();
        }

        value = this.second;
        if (value != null) {
            secondHash = value.hashCode();
        }

        // Null fields hash as 0; e.g. a first hash of 1 and a second hash of 2 give 1 * 31 + 2 =
        // 33.
        return (firstHash * 31) + secondHash;
    }

    public String toString() {
        // Formats as "(a, b)" using each value's own toString, or "null".
        return "(" + this.first + ", " + this.second + ')';
    }
}
