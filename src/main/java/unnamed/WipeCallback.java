package unnamed;

/**
 * Told by WipeManagerFactory of wipes and of the server's acknowledgement of completed actions.
 */
public interface WipeCallback {
    void onAcknowledgeComplete();

    void onWipe();

    void onSelectiveWipe();
}
