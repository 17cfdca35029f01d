/*
 * Application subclass with a static accessor that returns sInstance, which stays null until
 * something assigns it.
 */
package unnamed;

import android.app.Application;

public class SdkApplication extends Application {
    public static SdkApplication sInstance;

    public static SdkApplication getInstance() {
        return sInstance;
    }

    // No implementation here; always throws.
    public int getConfigValue() {
        throw null;
    }
}
