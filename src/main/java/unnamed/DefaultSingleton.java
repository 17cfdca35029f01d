/*
 * Holds one shared NoStackTraceException subclass instance, reached through the INSTANCE constant
 * or getInstance.
 */
package unnamed;

public final class DefaultSingleton extends NoStackTraceException {
    private static final long serialVersionUID = -2219950511354772103L;

    public static final DefaultSingleton INSTANCE = new DefaultSingleton();

    public static DefaultSingleton getInstance() {
        return INSTANCE;
    }

}
