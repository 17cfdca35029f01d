/*
 * Pairs a result value with a handler to call on cancellation, as an immutable value whose equals,
 * hashCode and toString all cover both fields.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class CompletedWithCancellation {
    public final Object result;
    public final Transformer2<Throwable, Unit> onCancellation;

    public CompletedWithCancellation(Object obj, Transformer2<? super Throwable, Unit> transformer2) {
        this.result = obj;
        // The cast narrows the declared handler type from any supertype of Throwable to exactly
        // Throwable; generics are erased, so nothing is checked at runtime.
        this.onCancellation = (Transformer2<Throwable, Unit>) transformer2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedWithCancellation)) {
            return false;
        }
        CompletedWithCancellation completedWithCancellation = (CompletedWithCancellation) obj;
        return Intrinsics.areEqual(this.result, completedWithCancellation.result)
                && Intrinsics.areEqual(this.onCancellation, completedWithCancellation.onCancellation);
    }

    public int hashCode() {
        Object obj = this.result;
        // A null result hashes as 0, while onCancellation is dereferenced directly, so a null
        // handler makes this throw NullPointerException.
        return (((obj == null ? 0 : obj.hashCode()) * 31) + this.onCancellation.hashCode());
    }

    public String toString() {
        return "CompletedWithCancellation(result=" + this.result + ", onCancellation=" + ((Object) this.onCancellation) + ')';
    }
}
