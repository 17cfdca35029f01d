package unnamed;

import java.io.Serializable;

public class NameValuePair implements g30, Cloneable, Serializable {

    private static final long serialVersionUID = -5427236326487562174L;

    public final String name;

    public final String value;

    public NameValuePair(final String name, final String value) {
        super();
        // Only the name goes through this check; the value may be null.
        this.name = o6.h(name, "Name");
        this.value = value;
    }

    @Override
    public j30[] getElements() {
        final String value = this.value;
        // A null value yields an empty array instead of being parsed.
        if (value != null) {
            return aa.f(value, null);
        } else {
            return new j30[]{};
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        return super.clone();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return ha.b.a(null, this).toString();

    }

}
