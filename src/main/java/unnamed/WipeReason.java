package unnamed;

/**
 * Why the browser's data was wiped; stored by name (SELECTIVE_WIPE_REASON).
 */
public enum WipeReason {
    ADMIN_ACTION,
    PERSONA_OOC,
    MDM_OOC,
    WRONG_PIN,
    TIMEBOMB,
    SB_SERVICE_DISABLED,
    SHARED_DEVICE_SIGNED_OUT
}
