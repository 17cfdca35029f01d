package unnamed;

/**
 * Immutable outcome of a policy check: a type, a data string and a status code.
 */
public class PolicyResult {
	
	/**
	 * The data string
	 */
	public final String data;
	/**
	 * Type of the policy result
	 */
	public final PolicyType type;
	
	/**
	 * Policy Result code 
	 */
	public final Integer code;
	
	/**
	 * Enum to hold policy result types
	 */
	public enum PolicyType {
		ALLOWED,
		DENIED_HTML,
		DENIED_URL
	}

	/**
	 * PolicyResult constructor using the default code 200
	 * @param type - The recommended type for this policy 
	 * @param data - The data string
	 */
	public PolicyResult(PolicyType type, String data) {
		this.data = data;
		this.type = type;
		this.code = 200;
	}
	
	/**
	 * additional constructor to provide status code
	 * @param type - The recommended type for this policy 
	 * @param data - The data string
	 * @param translatedCode - The status code 
	 */
	public PolicyResult(PolicyType type, String data, int translatedCode) {
		this.data = data;
		this.type = type;
		this.code = translatedCode;
	}

	/**
	 * @return - the data string
	 */
	public String getData() {
		return data;
	}

	/**
	 * @return - the status code for this result
	 */
	public int getCode() {
		return code;
	}
	/**
	 * @return - the recommended policy result type
	 */
	public PolicyType getType() {
		return type;
	}

	

	/**
	 * Requires the exact same class, so a subclass instance never equals a PolicyResult. Compares
	 * data null-safely, then type, then code.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PolicyResult other = (PolicyResult) obj;
		if (data == null) {
			if (other.data != null)
				return false;
		} else if (!data.equals(other.data))
			return false;
		if (type != other.type)
			return false;
		// code is never null, because both constructors assign it from an int. That lets equals
		// and hashCode dereference it directly.
		if(!code.equals(other.code))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((data == null) ? 0 : data.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + code.hashCode();
		return result;
	}

	@Override
	public String toString() {
		// code is not printed, so results differing only in code give the same text.
		return "PolicyResult [mData=" + data + ", mType=" + type + "]";
	}
}
