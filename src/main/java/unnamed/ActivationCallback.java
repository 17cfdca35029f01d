package unnamed;

/**
 * Told by ActivationManagerFactory how the app's activation with the agent ended.
 */
public interface ActivationCallback {
    void onActivationComplete();

    void onActivationFailed();

    void onActivationCanceled();
}
