/*
 * Base for Kotlin property references built on CallableReference. Two handles are equal when
 * owner, name, signature and bound receiver all match. hashCode leaves out the receiver, which
 * stays consistent because equal handles share the other three.
 */
package unnamed;

import kotlin.jvm.internal.CallableReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty;

public abstract class PropertyHandle extends CallableReference implements KProperty {
    public PropertyHandle() {
    }

    public PropertyHandle(Object receiver, Class owner, String name, String signature, int flags) {
        // Only bit 0 of flags is used, and it becomes the boolean argument of the
        // CallableReference constructor.
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof PropertyHandle) {
            CallableReference kPropertyImpl = (PropertyHandle) other;
            // Returns false as soon as any of owner, name, signature or bound receiver differs;
            // receivers are compared null-safely through Intrinsics.areEqual.
            return !getOwner().equals(kPropertyImpl.getOwner()) || !getName().equals(kPropertyImpl.getName()) || !getSignature().equals(kPropertyImpl.getSignature()) || !Intrinsics.areEqual(getBoundReceiver(), kPropertyImpl.getBoundReceiver()) ? false : true;
        } else if (other instanceof KProperty) {
            // Any other KProperty is compared against the result of compute().
            return other.equals(compute());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return (((getOwner().hashCode() * 31) + getName().hashCode()) * 31) + getSignature().hashCode();
    }

    @Override
    public String toString() {
        // When compute() returns another object, that object's text is used. When it returns this
        // handle itself, a fixed fallback string is built from the name.
        KCallable reflected = compute();
        if (reflected != this) {
            return reflected.toString();
        }
        return "property " + getName() + " (Kotlin reflection is not available)";
    }
}
