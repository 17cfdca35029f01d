/*
 * Exposes the six standard charsets both as constants and as a read-only, case-insensitive
 * name-to-charset map, plus a fallback from null to the JVM default.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;

public class Charsets {
    /**
     * Deprecated aliases that hold the same objects as the matching StandardCharsets fields.
     */
    @Deprecated
    public static final Charset ISO_8859_1;
    @Deprecated
    public static final Charset US_ASCII;
    @Deprecated
    public static final Charset UTF_16;
    @Deprecated
    public static final Charset UTF_16BE;
    @Deprecated
    public static final Charset UTF_16LE;
    @Deprecated
    public static final Charset UTF_8;
    public static final SortedMap<String, Charset> charsetsByName;

    static {
        // CASE_INSENSITIVE_ORDER lets a lookup such as "utf-8" find the entry stored under
        // "UTF-8".
        TreeMap treeMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
        treeMap.put(StandardCharsets.ISO_8859_1.name(),StandardCharsets.ISO_8859_1);
        treeMap.put(StandardCharsets.US_ASCII.name(), StandardCharsets.US_ASCII);
        treeMap.put(StandardCharsets.UTF_16.name(), StandardCharsets.UTF_16);
        treeMap.put(StandardCharsets.UTF_16BE.name(), StandardCharsets.UTF_16BE);
        treeMap.put(StandardCharsets.UTF_16LE.name(), StandardCharsets.UTF_16LE);
        treeMap.put(StandardCharsets.UTF_8.name(), StandardCharsets.UTF_8);
        // Wrapped unmodifiable so callers cannot change the shared map.
        charsetsByName = Collections.unmodifiableSortedMap(treeMap);
        ISO_8859_1 = StandardCharsets.ISO_8859_1;
        US_ASCII = StandardCharsets.US_ASCII;
        UTF_16 = StandardCharsets.UTF_16;
        UTF_16BE = StandardCharsets.UTF_16BE;
        UTF_16LE = StandardCharsets.UTF_16LE;
        UTF_8 = StandardCharsets.UTF_8;
    }

    /**
     * Null maps to the JVM default charset; any other charset is returned unchanged.
     */
    public static Charset toDefault(Charset charset) {
        return charset != null ? charset : Charset.defaultCharset();
    }
}
