/*
 * A stateless JsonNode with one shared instance; every UnitValue is equal to every other and has
 * the same hash.
 */
package unnamed;

public final class UnitValue extends JsonNode {
    public static final UnitValue instance;

    static {
        instance = new UnitValue();
    }

    @Deprecated
    public UnitValue() {
    }

    @Override
    public boolean equals(Object obj) {
        // Equality depends only on type, so separately constructed instances compare equal to the
        // shared instance.
        return obj instanceof UnitValue;
    }

    @Override
    public int hashCode() {
        return UnitValue.class.hashCode();
    }
}
