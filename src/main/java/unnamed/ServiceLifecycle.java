package unnamed;

/**
 * Two argument-free hooks, called when a service is created and destroyed.
 */
public interface ServiceLifecycle {
    void onCreate();
    void onDestroy();
}
