/*
 * Hands out one shared Marker per name from a static concurrent cache, creating a BasicMarker on
 * the first request. A BasicMarker holds its name plus an optional array of referenced markers,
 * and prints as the name followed by nested bracketed references. Equality and hashing use only
 * the name, so references never affect lookups.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * MarkerFactory is a utility class producing {@link Marker} instances as
 * appropriate. Markers are cached by name.
 */
public final class MarkerFactory {

    public static final ConcurrentMap<String, Marker> markers = new ConcurrentHashMap<String, Marker>();

    /**
     * Manufacture a {@link Marker} instance by name. If the instance has been
     * created earlier, return the previously created instance.
     * 
     * @param name
     *            the name of the marker to be created. Must not be null.
     * @throws IllegalArgumentException
     *             if name is null
     * @return a Marker instance
     */
    public static Marker getMarker(String name) {

        // Check, then putIfAbsent, then re-read: if two threads race, both may build a marker, but
        // only the first one stored survives, so every caller gets that same instance.
        Marker marker = (Marker) markers.get(name);
        if (marker == null) {
            markers.putIfAbsent(name, new BasicMarker(name));
            marker = (Marker) markers.get(name);
        }
        return marker;
    }

    public static class BasicMarker implements Marker, StringBuilderAppendable {
        private static final long serialVersionUID = 100L;
        public final String name;
        /**
         * Volatile so that an array swapped in by add is seen whole by other threads. Null means
         * no references.
         */
        public volatile Marker[] references;

        public BasicMarker(String name) {
            requireArg(name, "Marker name cannot be null.");
            this.name = name;
            this.references = null;
        }

        public BasicMarker() {
            name = null;
            references = null;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Marker add(Marker... markers) {
            // Replaces rather than appends: a null or empty call clears the references. Otherwise
            // the argument is copied, so later changes to the caller's array don't show through.
            if (markers == null || markers.length == 0) {
                references = null;
            } else {
                Marker[] copy = new Marker[markers.length];
                System.arraycopy(markers, 0, copy, 0, markers.length);
                references = copy;
            }
            return this;
        }

        @Override
        public Marker[] getReferences() {
            // Reads the volatile field once, so the null check and the copy see the same array.
            // Callers get a copy they cannot alter.
            Marker[] refs = references;
            if (refs == null) {
                return null;
            } else {
                return Arrays.copyOf(refs, refs.length);
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof Marker)) {
                return false;
            }
            Marker other = (Marker) obj;
            // Any Marker with the same name is equal, even one of another implementation, which
            // matches hashCode's use of the name alone.
            return name.equals(other.getName());
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            appendTo(sb);
            return sb.toString();
        }

        @Override
        public void appendTo(StringBuilder sb) {
            sb.append(name);
            Marker[] refs = references;
            if (refs != null) {
                appendReferences(sb, refs);
            }
        }

        /**
         * Recurses depth-first: a referring to b, which refers to c, prints as "a[ b[ c ] ]".
         * BasicMarker references are read directly, which skips the copy that getReferences makes.
         */
        public static void appendReferences(StringBuilder sb, Marker... references) {
            sb.append("[ ");
            boolean first = true;
            for (Marker reference : references) {
                if (!first) {
                    sb.append(", ");
                }
                sb.append(reference.getName());
                Marker[] refs;
                if (reference instanceof MarkerFactory.BasicMarker) {
                    refs = ((MarkerFactory.BasicMarker)reference).references;
                } else {
                    refs = reference.getReferences();
                }
                if (refs != null) {
                    appendReferences(sb, refs);
                }
                first = false;
            }
            sb.append(" ]");
        }
    }

    /**
     * Throws IllegalArgumentException with msg for a null argument and returns silently otherwise.
     */
    public static void requireArg(Object arg, String msg) {
        checkNotNull(arg, msg);
    }

    public static void checkNotNull(Object ref, String msg) {
        if (ref == null) {
            throw new IllegalArgumentException(msg);
        }
    }

}
