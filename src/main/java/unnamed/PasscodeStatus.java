package unnamed;

/**
 * Whether the device passcode meets the policy, as the agent reports it in the device security
 * info (the ordinal travels).
 */
public enum PasscodeStatus {
    COMPLIANT,
    NOT_COMPLIANT,
    NOT_APPLICABLE
}
