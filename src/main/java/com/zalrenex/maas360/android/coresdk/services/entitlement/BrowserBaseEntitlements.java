package com.zalrenex.maas360.android.coresdk.services.entitlement;

import unnamed.SerializedKey;

public class BrowserBaseEntitlements {
	    
	@SerializedKey("sb.xfe")
	private boolean enableXFE;

	public boolean isEnableXFE() {
		return enableXFE;
	}

	public void setEnableXFE(boolean enableXFE) {
		this.enableXFE = enableXFE;
	}

}
