/*
 * Create and destroy callbacks; either one may throw IOException to its caller.
 */
package unnamed;

public interface ServiceLifecycle {
    void onCreate() throws java.io.IOException;
    void onDestroy() throws java.io.IOException;
}
