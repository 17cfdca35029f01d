/*
 * Holds one entitlement as three string attributes (namespace, name and enabled flag) and exposes
 * them through the Entitlement interface. The attribute annotations or the setters fill these
 * fields. Equality and hashing both use all three raw strings. So two entitlements whose enabled
 * values differ only in case are unequal, even though isEnabled gives the same answer for both.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth;

import com.zalrenex.maas360.android.webservices.annotations.Attribute;

import unnamed.Entitlement;

public class EntitlementImpl implements Entitlement {

	private static final String TRUE = Boolean.toString(true);

	@Attribute
	private String ns;

	@Attribute
	private String name;

	@Attribute
	private String enabled;

	@Override
	public boolean isEnabled() {
		// Compares case-insensitively against "true": "TRUE" and "True" give true, while null, "1"
		// and "yes" give false, since equalsIgnoreCase returns false for null.
		return TRUE.equalsIgnoreCase(getEnabled());
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getNs() {
		return ns;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setNs(String ns) {
		this.ns = ns;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((enabled == null) ? 0 : enabled.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((ns == null) ? 0 : ns.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact same class, so a subclass instance never equals an EntitlementImpl,
		// even when all three fields match.
		if (getClass() != obj.getClass())
			return false;
		EntitlementImpl other = (EntitlementImpl) obj;
		if (enabled == null) {
			if (other.enabled != null)
				return false;
		} else if (!enabled.equals(other.enabled))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		if (ns == null) {
			if (other.ns != null)
				return false;
		} else if (!ns.equals(other.ns))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "Entitlement [ns=" + ns + ", name=" + name + ", enabled=" + enabled + "]";
	}

}
