package unnamed;

/**
 * Logger of one class, made by {@link ClassLoggerFactory}.
 */
public final class ClassLogger {
    public final String tag;

    public ClassLogger(String tag) {
        this.tag = tag;
    }
}
