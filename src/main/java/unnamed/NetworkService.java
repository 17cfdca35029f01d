package unnamed;

/**
 * Watches the device's network connection once started.
 */
public interface NetworkService {
    void start();
}
