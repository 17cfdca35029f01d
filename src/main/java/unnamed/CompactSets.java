package unnamed;

import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;

import java.util.Set;

public class CompactSets {

    /**
     * @return the shared empty set.
     */
    public static final <T> Set<T> emptySet() {
        return EmptySet.INSTANCE;
    }

    /**
     * Replaces empty and single-element sets by their compact forms.
     */
    public static final <T> Set<T> toCompactSet(Set<? extends T> set) {
        // Size 0 returns the shared empty set and size 1 a singleton of the only element. Larger
        // sets are returned as the same instance through an unchecked cast.
        switch (set.size()) {
            case 0:
                return CompactSets.emptySet();
            case 1:
                return SetsKt.setOf(set.iterator().next());
            default:
                return (Set<T>) set;
        }
    }

}
