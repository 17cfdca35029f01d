package unnamed;

/**
 * The kind of network the device is connected through, NONE when it is offline.
 */
public enum ConnectivityType {
    NONE,
    WIFI,
    ETHERNET,
    MOBILE,
    MOBILE_ROAMING
}
