package unnamed;

public interface ClassResolver {
    /**
     * One shared zero-length array, so callers need not allocate their own.
     */
    ClassResolver[] EMPTY_ARRAY = new ClassResolver[0];

    /**
     * Get {@link LogDelegate log} given a <b>canonical</b> class name.
     *
     * @param name
     *            name to resolve
     * @return resolved object
     */
    LogDelegate getByName(String name);

    /**
     * Get {@link LogDelegate log} given a class.
     *
     * @param clazz
     *            class whose name will be resolved
     * @return resolved object
     */
    default LogDelegate getByClass(final Class<?> clazz) {
        // getCanonicalName returns null for anonymous and local classes, so the binary name is
        // used for them.
        final String canonicalName = clazz.getCanonicalName();

        return getByName(canonicalName != null ? canonicalName : clazz.getName());
    }
}
