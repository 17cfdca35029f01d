package unnamed;

/**
 * Told when the browser policy is updated (SecureBrowserServiceImpl.addPolicyListener).
 */
public interface PolicyListener {
    /**
     * @param policy the updated policy
     * @param reload whether the listener should reload what it shows
     */
    void onPolicyUpdated(SecureBrowserPolicy policy, boolean reload);
}
