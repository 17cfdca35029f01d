package unnamed;

/**
 * A property-list string.
 */
public class PolicyString extends PropertyListObject {
    public final String value;

    public PolicyString(String value) {
        this.value = value;
    }

    public String getString() {
        return value;
    }

    @Override
    public PolicyString clone() {
        return new PolicyString(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PolicyString && value.equals(((PolicyString) o).value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
