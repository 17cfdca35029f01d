package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Static helpers for null-tolerant equality, hashing and building toString output.
 */
public final class ObjectHelper {
    
    /**
     * Two nulls count as equal. equals is called only on o1, so the result follows o1's own equals
     * when the classes differ.
     */
    public static boolean equal(Object o1, Object o2) {
        if (o1 == o2)// if both are same, or both are NULL:
            return true;
        
        // if the first is null, inequality.  Otherwise, call the object's equals:
        return o1 != null && o1.equals(o2);
    }
    
    // concise shorthand for Arrays.hashCode():
    public static int hash(Object... objects) {
        // The arguments are hashed in order, so hash(a, b) and hash(b, a) usually differ. A null
        // element adds 0.
        return Arrays.hashCode(objects);
    }
    
    // convenience method for creating (and instantly)
    //   using a ToStringBuilder for the given object:
    public static ToStringBuilder toStringBuilder(Object o) {
        // The constructor never reads the marker, so null is passed.
        return new ToStringBuilder(o, null);
    }
    
    public static final class ToStringBuilder {
        public final Object object;
        /**
         * Raw list of "key=value" strings. toString casts each entry to String, so entries should
         * only come from addPart.
         */
        public final List parts;
        
        public ToStringBuilder(Object o, AccessMarker marker) {
            object = Preconditions.checkNotNull(o);
            parts = new ArrayList();
        }
        
        // constructs & returns the string:
        @Override
        public String toString() {
            // For example, "Foo{a=1, b=null}". With no parts the result is "Foo{}".
            StringBuilder builder = new StringBuilder(100);
            builder.append(object.getClass().getSimpleName());
            builder.append('{');
            int count = parts.size();
            for (int i = 0; i < count; i++) {
                builder.append((String) parts.get(i));
                if (i < count - 1)
                    builder.append(", ");
            }
            
            builder.append('}');
            return builder.toString();
        }
        
        // appends a part:
        public ToStringBuilder addPart(String key, Object value) {
            // A null value is written as "null" by string concatenation.
            parts.add(Preconditions.checkNotNull(key) + "=" + value);
            return this;
        }
    }
}
