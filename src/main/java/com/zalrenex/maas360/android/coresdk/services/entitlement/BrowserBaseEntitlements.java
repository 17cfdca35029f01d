/*
 * Holds one boolean entitlement that is read from the serialized key "sb.xfe" and exposed through
 * a getter and a setter.
 */
package com.zalrenex.maas360.android.coresdk.services.entitlement;

import com.zalrenex.maas360.android.webservices.annotations.SerializedName;

public class BrowserBaseEntitlements {
	    
	@SerializedName("sb.xfe")
	private boolean enableXFE;

	public boolean isEnableXFE() {
		return enableXFE;
	}

	public void setEnableXFE(boolean enableXFE) {
		this.enableXFE = enableXFE;
	}

}
