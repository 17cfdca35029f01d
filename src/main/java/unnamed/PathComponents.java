/*
 * Represents a path as an array of string components, where a child is built from its parent's
 * components followed by new ones. Equality and the cached hash both follow the array contents,
 * and toString puts the platform separator before each component.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class PathComponents {

    public static final ClassLogger LOGGER = ClassLoggerFactory.getLogger(PathComponents.class);

    public final String[] components;
    /**
     * Zero means not computed yet; a path whose array hash is itself 0 is recomputed on every
     * call, which still yields the same value.
     */
    public int cachedHash;

    public PathComponents() {
        this.components = new String[] {};
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if ((o == null) || (o.getClass() != this.getClass())) {
            return false;
        }

        final PathComponents other = (PathComponents) o;

        return Arrays.equals(this.components, other.components);
    }

    public PathComponents(final PathComponents parent, final String[] components) {

        // default to empty arrays
        final String[] parentComponents = (parent == null) ? new String[] {} : parent.components;
        final String[] otherComponents = (components == null) ? new String[] {} : components;

        // With a parent, only null components are rejected; without one, empty strings are
        // rejected too. Example: (null, {""}) throws, while (new PathComponents(), {""}) is
        // accepted.
        final Predicate<String> isNullOrEmpty = (parent != null) ? Objects::isNull : PathComponents::isNullOrEmpty;

        final boolean isInvalid = Stream.of(otherComponents).anyMatch(isNullOrEmpty);

        if (isInvalid) {
            throw new IllegalArgumentException("components cannot contain null or empty strings");
        }

        this.components = Stream.concat(Stream.of(parentComponents), Stream.of(otherComponents))
            .toArray(size -> new String[size]);
    }

    public static boolean isNullOrEmpty(final String input) {
        return (input == null) || input.isEmpty();
    }

    @Override
    public int hashCode() {

        int cachedHash = this.cachedHash;

        if (cachedHash == 0) {
            cachedHash = Arrays.hashCode(this.components);
            this.cachedHash = cachedHash;
        }

        return cachedHash;
    }

    @Override
    public String toString() {
        // Example: components {"a","b"} give "/a/b" where the separator is '/'; no components give
        // just the separator.
        return File.separatorChar + String.join(String.valueOf(File.separatorChar), this.components);
    }
}
