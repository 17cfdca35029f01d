package com.zalrenex.maas360.android.securebrowser.data.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The notificationSettings element of the stored policy XML: what a blocked page shows.
 */
@Root(strict = false)
public class NotificationSettingsElement {

	@Element(name = "defaultNotification", required = false)
	public String defaultNotification;

	@Element(name = "customHTMLNotification", required = false)
	public String customHTMLNotification;

	@Element(name = "urlRedirectNotification", required = false)
	public String urlRedirectNotification;

	public String getDefaultNotification() {
		return defaultNotification;
	}

	public String getCustomHTMLNotification() {
		return customHTMLNotification;
	}

	public String getUrlRedirectNotification() {
		return urlRedirectNotification;
	}
}
