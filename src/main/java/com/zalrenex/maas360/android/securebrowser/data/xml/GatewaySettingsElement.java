package com.zalrenex.maas360.android.securebrowser.data.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The gatewaySettings element of the stored policy XML: the gateway's credentials.
 */
@Root(strict = false)
public class GatewaySettingsElement {

	@Element(name = "accessCode", required = false)
	public String accessCode;

	@Element(name = "cacheCredentials", required = false)
	public String cacheCredentials;

	@Element(name = "domain", required = false)
	public String domain;

	@Element(name = "password", required = false)
	public String password;

	@Element(name = "username", required = false)
	public String username;

	public String getAccessCode() {
		return accessCode;
	}

	public String getCacheCredentials() {
		return cacheCredentials;
	}

	public String getDomain() {
		return domain;
	}

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}
}
