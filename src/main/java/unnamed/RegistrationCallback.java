package unnamed;

/**
 * Told whether the browser module registered with the management service
 * (SecureBrowserServiceImpl.setStatusListener).
 */
public interface RegistrationCallback {

    void onRegistered();

    void onFailure(RegistrationFailureReason reason);

    /**
     * Why registration did not complete.
     */
    enum RegistrationFailureReason {
        MODULE_NOT_ACTIVATED,
        INITIAL_POLICY_ERROR,
        POLICY_COMPLIANCE_ERROR,
        CONNECTION_ERROR,
        USER_CANCELED
    }
}
