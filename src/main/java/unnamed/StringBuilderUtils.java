/*
 * Appends values to a StringBuilder through typed overloads for known types, avoiding the generic
 * Object path, and shrinks builders whose capacity has grown too large.
 */
package unnamed;

public final class StringBuilderUtils {
    /**
     * Falls back to append(Object), which uses the value's toString, only for types that
     * appendValue does not recognise.
     */
    public static void appendOrToString(StringBuilder prntTo, Object o) {
        if (!appendValue(prntTo, o))
            prntTo.append(o);
    }

    /**
     * @return {@code true} if printed possibly optimized version
     */
    public static boolean appendValue(StringBuilder sb, Object obj) {
        //If this is a string we know its not subclass and is just a string
        if (obj instanceof String)
            sb.append((String) obj);
        else if (obj == null)
            sb.append((String) obj);
        else if (obj instanceof StringBuilderAppendable)
            ((StringBuilderAppendable) obj).appendTo(sb);
        else if (obj instanceof CharSequence)
            sb.append((CharSequence) obj);
        else if (obj instanceof Integer)
            sb.append(((Integer) obj).intValue());
        else if (obj instanceof Long)
            sb.append(((Long) obj).longValue());
        else if (obj instanceof Double)
            sb.append(((Double) obj).doubleValue());
        else if (obj instanceof Boolean)
            sb.append(((Boolean) obj).booleanValue());
        else if (obj instanceof Character)
            sb.append(((Character) obj).charValue());
        else if (obj instanceof Short)
            sb.append(((Short) obj).shortValue());
        else if (obj instanceof Float)
            sb.append(((Float) obj).floatValue());
        else if (obj instanceof Byte)
            sb.append(((Byte) obj).byteValue());
        else
            return false;
        // Every matched branch reaches this line. Check order matters: String comes first, then
        // null (appended as the text "null"), and StringBuilderAppendable before CharSequence, so
        // a type that is both writes itself through appendTo.
        return true;
    }

    /**
     * Acts only when capacity exceeds maxLen: content longer than maxLen is cut to maxLen, then
     * trimToSize releases spare capacity. Example: capacity 1024, length 40 and maxLen 256 keep
     * all 40 characters; a null builder is ignored.
     */
    public static void trimBuilder(StringBuilder sb, int maxLen) {
        if ((sb != null) && (sb.capacity() > maxLen)) {
            if (sb.length() > maxLen)
                sb.setLength(maxLen);
            sb.trimToSize();
        }
    }
}
