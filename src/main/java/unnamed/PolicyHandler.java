package unnamed;

/**
 * The app's answers to the SDK on how far the SDK enforces the agent's policy itself.
 */
public interface PolicyHandler {
    /** The SDK locks the app while the agent reports the container locked. */
    boolean isAutoEnforced();

    /** The SDK wipes the app's data itself on a selective wipe. */
    boolean isSelectiveWipeAutoEnforced();

    /** A container lock triggers masking or an SSO check. */
    boolean isRestrictDeviceWipeEnabled();

    /** The rooted-device restriction is applied. */
    boolean isEnforcementEnabled();

    /** Screens are masked while locked. */
    boolean isMaskingRequired();
}
