package unnamed;

/**
 * The kind of network the device is connected to, as downloads care about it.
 */
public enum NetworkStatus {
    NONE,
    WIFI,
    ETHERNET,
    MOBILE,
    MOBILE_ROAMING
}
