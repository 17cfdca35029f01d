/*
 * Holder only encloses an empty static nested class, and neither declares members.
 */
package unnamed;

public class Holder {
    public static class NestedHolder {
    }
}
