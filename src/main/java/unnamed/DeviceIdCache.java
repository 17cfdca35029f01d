/*
 * Fetches the device id from fps.gid() once, using a double-checked lock on lock, then returns the
 * cached value on later calls.
 */
package unnamed;

import com.fps;

public class DeviceIdCache {
    public static final Object lock = new Object();

    public static String cachedDeviceId;

    public static String getDeviceId() {
        if (cachedDeviceId == null) {
            synchronized (lock) {
                if (cachedDeviceId == null) {
                    cachedDeviceId = fps.gid();
                }
            }
        }

        return cachedDeviceId;
    }


}
