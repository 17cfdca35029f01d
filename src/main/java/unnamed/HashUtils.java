/*
 * Null-tolerant equality checks and hash-combining helpers for writing equals and hashCode.
 */
package unnamed;

public final class HashUtils {

    /**
     * Two null arrays are equal; otherwise elements are compared pairwise with objectEquals, so
     * null elements are allowed.
     */
    public static boolean arrayEquals(Object[] a, Object[] b) {
        if (a == null) {
            return b == null;
        }
        if (b == null || a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (!objectEquals(a[i], b[i])) {
                return false;
            }
        }
        return true;
    }

    public static boolean objectEquals(Object a, Object b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }

    /**
     * Multiplies the running seed by 37 before adding. Example: seed 17 with hash 5 gives 634.
     */
    public static int combineHash(int seed, int hash) {
        return 37 * seed + hash;
    }

    /**
     * A null object contributes 0.
     */
    public static int hashObject(int seed, Object object) {
        int hash = object == null ? 0 : object.hashCode();
        return combineHash(seed, hash);
    }

    public static int hashBoolean(int seed, boolean value) {
        return combineHash(seed, value ? 1 : 0);
    }
}
