package unnamed;

/**
 * Told when the state of the enterprise gateway connection changes (ProxyGatewayManager).
 */
public interface ConnectionState2 {

    void onStateChanged(ProxyState state);

    /**
     * State of the gateway connection.
     */
    enum ProxyState {
        STATE_INITIAL,
        STATE_CONNECTING,
        STATE_CONNECTED,
        STATE_DISCONNECTED,
        STATE_DISCONNECTED_IN_CORPORATE_NW,
        STATE_FAILED_AUTH,
        STATE_FAILED_NO_CONNECTION,
        STATE_FAILED_BLOCKED,
        STATE_FORCE_CANCELLED,
        STATE_FAILED_TIMESTAMP,
        STATE_FAILED_CERT_DOWNLOAD,
        STATE_FAILED_CERT_AUTH
    }
}
