package unnamed;

/**
 * Makes the logger of a class, tagged with the class's name.
 */
public final class ClassLoggerFactory {

    public static ClassLogger getLogger(Class<?> cls) {
        return new ClassLogger(cls.getName());
    }
}
