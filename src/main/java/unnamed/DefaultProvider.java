/*
 * Holds one shared Supplier2 instance, which getInstance returns.
 */
package unnamed;

public class DefaultProvider implements Supplier2 {

    public static final DefaultProvider INSTANCE = new DefaultProvider();

    public static Supplier2 getInstance() {
        return INSTANCE;
    }
}
