package unnamed;

/**
 * <p>
 * The type of a network connection.
 * </p>
 */
public enum NetworkType {

	/** unknown */
	UNKNOWN(0),

	/** Wired */
	WIRED(1),

	/** WLAN */
	WIFI(2),

	/** WWAN */
	WWAN(3);

	public final int code;

	NetworkType(int inCode) {
		this.code = inCode;
	}

	@Override
	public String toString() {
		// Every declared code has a case; null is returned only for a code outside 0 to 3.
		switch (code) {
			case 0:
				return "Unknown";
			case 1:
				return "Wired";
			case 2:
				return "Wifi";
			case 3:
				return "WWAN";
			default:
				return null;
		}
	}
}
