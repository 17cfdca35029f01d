/*
 * Returns the session's proxy. It returns null when no proxy is set or when getting the session
 * throws NotActivatedException.
 */
package unnamed;

import java.net.Proxy;

public class ProxyUtil {
    public static Proxy getSystemProxy() {
        Proxy systemProxy = null;
        try {
            if (Maas360Helper.getSession().getProxy() != null) {
                systemProxy = Maas360Helper.getSession().getProxy();
            }
        } catch (NotActivatedException e) {
        }
        return systemProxy;
    }
}
