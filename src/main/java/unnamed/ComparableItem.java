package unnamed;

import kotlinx.coroutines.DebugStringsKt;

/**
 * Base for items ordered by the sequence of their PriorityKey. toString gives the simple class
 * name and the hex identity address.
 */
public abstract class ComparableItem {
    public abstract PriorityKey<?> getPriorityKey();

    public abstract Object adapt(Object o);

    /**
     * Returns false if either key is null and false for equal sequences, so only a strictly
     * smaller sequence counts as earlier.
     */
    public final boolean isEarlierThan(ComparableItem other) {
        PriorityKey<?> priority0 = getPriorityKey();
        if (priority0 == null) {
            return false;
        }

        PriorityKey priority1 = other.getPriorityKey();
        if (priority1 == null) {
            return false;
        }

        return priority0.getSequence() < priority1.getSequence();
    }

    @Override
    public String toString() {
        return DebugStringsKt.getClassSimpleName(this) + '@' + DebugStringsKt.getHexAddress(this);
    }
}
