package unnamed;

/**
 * Text selection of the WebView provider on HTC devices (the WebView's mProvider there), reached
 * by reflection when copy and paste are restricted.
 */
public interface HtcSelectionProvider {
    void copySelection();

    void selectAll();
}
