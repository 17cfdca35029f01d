package unnamed;

import java.util.Map;

/**
 * A value of a property list (the persona policy's format): dictionary ({@link LocaleMessage}),
 * array ({@link ArrayTerm}), string ({@link PolicyString}), number or boolean
 * ({@link PolicyBoolean}) or data ({@link MessageText}).
 */
public abstract class PropertyListObject implements Cloneable {

    @Override
    public abstract PropertyListObject clone();

    /**
     * The property-list value of a Java value: strings, booleans, integers, byte arrays, arrays
     * and maps (with string keys) are converted; a property-list value is returned as it is.
     */
    @SuppressWarnings("unchecked")
    public static PropertyListObject wrap(Object o) {
        if (o == null || o instanceof PropertyListObject) {
            return (PropertyListObject) o;
        }
        if (o instanceof String) {
            return new PolicyString((String) o);
        }
        if (o instanceof Boolean) {
            return new PolicyBoolean((Boolean) o);
        }
        if (o instanceof Number) {
            return new PolicyBoolean(((Number) o).longValue());
        }
        if (o instanceof byte[]) {
            return new MessageText((byte[]) o);
        }
        if (o instanceof Object[]) {
            Object[] items = (Object[]) o;
            ArrayTerm array = new ArrayTerm(items.length);
            for (int i = 0; i < items.length; i++) {
                array.setTerm(i, items[i]);
            }
            return array;
        }
        if (o instanceof Map) {
            LocaleMessage dict = new LocaleMessage();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) o).entrySet()) {
                dict.put(entry.getKey(), wrap(entry.getValue()));
            }
            return dict;
        }
        throw new IllegalArgumentException("Not a property list value: " + o.getClass().getName());
    }
}
