package com.zalrenex.maas360.android.securebrowser.data.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The document that carries the browser policy (SecureBrowserPolicy.parsePolicy).
 */
@Root(name = "data", strict = false)
public class DataElement {

	@Element(name = "secureBrowserPolicy", required = false)
	public SecureBrowserPolicyElement secureBrowserPolicy;

	public SecureBrowserPolicyElement getSecureBrowserPolicy() {
		return secureBrowserPolicy;
	}
}
