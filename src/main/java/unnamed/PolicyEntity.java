/*
 * Plain holder for a policy string, its sync time and an integer id, with equals, hashCode and
 * toString built from all three fields.
 */
package unnamed;

/**
 * Policy entry with its sync time.
 */
public class PolicyEntity {

	public String syncTime;
	public String policyString;	
	public int policyId;

	public String getPolicyString() {
		return policyString;
	}

	public String getSyncTime() {
		return syncTime;
	}

	public PolicyEntity() {
	}
	
	/**
	 * Leaves policyId at its default 0, and both equals and hashCode include it.
	 */
	public PolicyEntity(String policyString, String syncTime) {
		this.policyString = policyString;
		this.syncTime = syncTime;
	}
	
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class match instead of instanceof, so a subclass instance never equals a
		// PolicyEntity.
		if (getClass() != obj.getClass()) {
			return false;
		}
		PolicyEntity other = (PolicyEntity) obj;
		if (policyId != other.policyId) {
			return false;
		}
		if (policyString == null) {
			if (other.policyString != null) {
				return false;
			}
		} else if (!policyString.equals(other.policyString)) {
			return false;
		}
		if (syncTime == null) {
			if (other.syncTime != null) {
				return false;
			}
		} else if (!syncTime.equals(other.syncTime)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The hash follows equals field by field, and a null string adds 0: id 2 with both strings
		// null gives 31*1+2 = 33, then 31*33 = 1023, then 31*1023 = 31713.
		result = prime * result + policyId;
		result = prime * result
				+ ((policyString == null) ? 0 : policyString.hashCode());
		result = prime * result
				+ ((syncTime == null) ? 0 : syncTime.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "PolicyEntity [mId=" + policyId + ", mPolicyString="
				+ policyString + ", mSyncTime=" + syncTime + "]";
	}
}
