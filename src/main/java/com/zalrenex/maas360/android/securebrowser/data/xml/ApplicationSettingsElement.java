package com.zalrenex.maas360.android.securebrowser.data.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The applicationSettings element of the stored policy XML.
 */
@Root(strict = false)
public class ApplicationSettingsElement {

	@Element(name = "cookies", required = false)
	public String cookies;

	@Element(name = "disableCopyPaste", required = false)
	public String disableCopyPaste;

	@Element(name = "openAttachments", required = false)
	public String openAttachments;

	public String getCookies() {
		return cookies;
	}

	public String getDisableCopyPaste() {
		return disableCopyPaste;
	}

	public String getOpenAttachments() {
		return openAttachments;
	}
}
