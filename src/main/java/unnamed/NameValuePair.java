/*
 * An immutable HTTP header for HttpCore, with a required name and an optional value. getElements
 * parses the value again on each call, and toString formats the header through BasicLineFormatter.
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.message.BasicHeaderValueParser;
import org.apache.http.message.BasicLineFormatter;
import org.apache.http.util.Args;

import java.io.Serializable;

public class NameValuePair implements Header, Cloneable, Serializable {

    private static final long serialVersionUID = -5427236326487562174L;

    public final String name;

    public final String value;

    public NameValuePair(final String name, final String value) {
        super();
        // Args.notNull throws IllegalArgumentException for a null name; the value may be null.
        this.name = Args.notNull(name, "Name");
        this.value = value;
    }

    @Override
    public HeaderElement[] getElements() {
        final String value = this.value;
        if (value != null) {
            // The value is parsed on each call, e.g. "a=1, b" yields two elements; a null value
            // yields an empty array.
            return BasicHeaderValueParser.parseElements(value, null);
        } else {
            return new HeaderElement[]{};
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        // Object.clone makes a shallow copy that shares the same name and value strings.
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
        // Produces the "Name: value" header line.
        return BasicLineFormatter.INSTANCE.formatHeader(null, this).toString();

    }

}
