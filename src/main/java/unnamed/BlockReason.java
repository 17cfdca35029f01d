/*
 * Enumerates the reasons a block can be reported for, and also exposes them through a hand-built
 * array.
 */
package unnamed;

/**
 * Represents the Blocked reason
 */
public enum BlockReason {
	ADMIN_ACTION,
	MDM_OOC,
	PERSONA_OOC,
	TIMEBOMB,
	WRONG_PIN,
	MAAS_NOT_INSTALLED,
	DEACTIVATED_MAAS,
	AUTH_FAILED,
	SHARED_DEVICE_SIGNED_OUT,
	UNSUPPORTED_MAAS_VERSION,
	INVALID_SDK_VERSION,
	MDM_OOC_ROOTED;

	/**
	 * @return An array of all BlockReason values.
	 */
	public static BlockReason[] allValues() {
		// Lists the twelve constants in declaration order; because this array is written by hand
		// rather than taken from values(), a new constant appears here only if it is added to this
		// list too.
		return new BlockReason[] {ADMIN_ACTION, MDM_OOC, PERSONA_OOC, TIMEBOMB, WRONG_PIN, MAAS_NOT_INSTALLED,
			DEACTIVATED_MAAS, AUTH_FAILED, SHARED_DEVICE_SIGNED_OUT, UNSUPPORTED_MAAS_VERSION, INVALID_SDK_VERSION, MDM_OOC_ROOTED};
	}
}
