package unnamed;

/**
 * The app's activation with the agent, as ActivationManagerFactory.getInstance hands it out.
 */
public interface ActivationManager {
    void setCallback(ActivationCallback callback);

    boolean isSdkActivated();
}
