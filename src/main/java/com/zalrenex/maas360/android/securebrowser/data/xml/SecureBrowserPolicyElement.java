package com.zalrenex.maas360.android.securebrowser.data.xml;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * Root element which represent the policy xml for SecureBrowser
 *
 */
public class SecureBrowserPolicyElement {	
	/**
	 * All five child elements are optional, so each field may be null after parsing. Every
	 * accessor guards for that except the timer getters.
	 */
	@Element(name="gatewaySettings",required=false)
	private GatewaySettingsElement mGatewaySettings;
	
	@Element(name="urlFilteringSettings",required=false)
	private UrlFilteringSettingsElement mUrlFilteringSettings;
	
	@Element(name="notificationSettings",required=false)
	private NotificationSettingsElement mNotificationSettings;
	
	@Element(name="applicationSettings",required=false)
	private ApplicationSettingsElement mApplicationSettings;
	
	@Element(name="applicationTimers",required=false)
	private ApplicationTimersElement mApplicationTimers;


	/**
	 * These three attributes keep Simple XML's default of required, so a policy missing version,
	 * isDefault or name fails to deserialize.
	 */
	@Attribute(name="version")
	private String mVersion;

	@Attribute(name = "isDefault")
	private String mIsDefault;
	
	@Attribute(name="name")
	private String mName;
	
	/**
	 * Category text is matched by exact, case-sensitive equals. CATEGORY_BLOCK and COOKIE_BLOCK
	 * hold the same string but are compared against different settings.
	 */
	private static final String CATEGORY_ALLOW_TRACK = "ALLOW_TRACK";
	private static final String CATEGORY_BLOCK_TRACK = "BLOCK_TRACK";
	private static final String CATEGORY_BLOCK = "BLOCK";
	
	private static final String COOKIE_OFF = "OFF";
	private static final String COOKIE_BLOCK = "BLOCK";

	/**
	 * Returns the list of categories with allowtrack criteria
	 */
	public List<String> getAllowTrackCategories() {
		return getCategoriesForText(CATEGORY_ALLOW_TRACK);
	}
	
	/**
	 * Get the list of the categories for the given text
	 * @return categories
	 */
	private List<String> getCategoriesForText(final String text) {
		// Always returns a new list, empty when nothing matches. Each match adds its policy id,
		// not its text, and duplicates are kept.
		final List<String> categoryList = new ArrayList<String>();
		if (mUrlFilteringSettings != null) {
			final Collection<CategoryElement> categories = mUrlFilteringSettings
					.getCategories();
			if (categories != null) {
				for (final CategoryElement category : categories) {
					// getText() is dereferenced directly, so every category must carry text.
					if (category.getText().equals(text)) {
						categoryList.add(category.getIdFromPolicy());
					}
				}
			}
		}
		return categoryList;
	}
	/**
	 * Returns whether cookies are allowed by the policy
	 */
	public boolean areCookiesAllowed() {
		if (mApplicationSettings != null){
			final String cookieConfig = mApplicationSettings.getCookies();
			// Only OFF and BLOCK deny cookies. Missing settings, a null value or any other string
			// allows them.
			if (cookieConfig != null 
					&& (cookieConfig.equals(COOKIE_OFF) || cookieConfig.equals(COOKIE_BLOCK))){
				return false;
			}	
		}		
		return true;
	}
	
	/**
	 * Returns the list of categories with Block criteria
	 */
	public List<String> getBlockCategories() {
		return getCategoriesForText(CATEGORY_BLOCK);
	}
	
	/**
	 * Returns the list of categories with BlockTrack criteria
	 */
	public List<String> getBlockTrackCategories() {
		return getCategoriesForText(CATEGORY_BLOCK_TRACK);
	}

	/** Returns the data collection frequency */
	public String getDataCollectFreq() {
		// Requires applicationTimers and this value to be present, since there is no null guard
		// here. Surrounding whitespace is trimmed.
		return mApplicationTimers.getDataCollectFreq().trim();
	}
	
	/** Returns the data grouping frequency */
	public String getDataGroupFreq() {
		// Same precondition and trimming as getDataCollectFreq.
		return mApplicationTimers.getDataGroupFreq().trim();
	}
	
	/** Returns the heartbeat frequency */
	public String getHeartbeatFreq() {
		// Same precondition and trimming as getDataCollectFreq.
		return mApplicationTimers.getHeartbeatFreq().trim();
	}
    
	/** Returns the isDefault attribute of the policy */
	public String getIsDefault() {
		return mIsDefault;
	}
	
	/** Returns the name given to the policy */
	public String getName() {
		return mName;
	}
	
	/** Returns the version to distinguish the policy */
	public String getVersion(){
		return mVersion;
	}
	
	/** Returns the visited links upload frequency */
	public String getVisitedLinksUploadFreq() {
		// Same precondition and trimming as getDataCollectFreq.
		return mApplicationTimers.getVisitedLinksUploadFreq().trim();
	}
	
	/**
	 * Returns true if policy is rover enabled. False otherwise
	 */
	public boolean hasGatewaySettings() {
		return mGatewaySettings != null;
	}

	/**
	 * Returns the custom HTML message to be displayed for blocked URLs.
	 */
	public String getBlockedMessageHtml() {
		// Null when notificationSettings is absent, like the other notification and gateway
		// accessors.
		String message = null;
		if (mNotificationSettings != null) {
			message = mNotificationSettings.getCustomHTMLNotification();
		}
		return message;
	}
	
	/**
	 * Returns the default message to be displayed for blocked URLs.
	 */
	public String getBlockedMessageHtmlDefault() {
		String message = null;
		if (mNotificationSettings != null) {
			message = mNotificationSettings.getDefaultNotification();
		}
		return message;
	}
	/**
	 * Returns the redirection Url for blocked categories 
	 */
	public String getBlockedMessageUrl() {
		String message = null;
		if (mNotificationSettings != null) {
			message = mNotificationSettings.getUrlRedirectNotification();
		}
		return message;
	}

    /**
	 * Returns the Rover Access Code
	 */	public String getRoverAccessCode() {
		String roverAccessCode = null;
		if (mGatewaySettings != null) {
			roverAccessCode = mGatewaySettings.getAccessCode();
		}
		return roverAccessCode;
	}
	
	/**
	 * Returns the Rover Domain
	 */
	public String getRoverDomain() {
		String roverDomain = null;
		if (mGatewaySettings != null) {
			roverDomain = mGatewaySettings.getDomain();
		}
		return roverDomain;
	}
	
	/**
	 * Returns the Rover Password
	 */
	public String getRoverPassword() {
		String roverPassword = null;
		if (mGatewaySettings != null) {
			roverPassword = mGatewaySettings.getPassword();
		}
		return roverPassword;
	}
	/**
	 * Returns the Rover Username
	 */
	public String getRoverUserName() {
		String roverUserName = null;
		if (mGatewaySettings != null) {
			roverUserName = mGatewaySettings.getUsername();
		}
		return roverUserName;
	}
	
	/**
	 * Returns the list of Url category exception set for filtering
	 */
	public List<String> getUrlWhitelist() {
		// Exceptions are returned by their text, whereas categories are returned by their policy
		// id.
		List<String> categoryExceptionList = new ArrayList<String>();
		if (mUrlFilteringSettings != null) {
			final List<CategoryExceptionElement> categories 
				= mUrlFilteringSettings.getCategoryException();
			if (categories != null) {
				for (final CategoryExceptionElement category : categories) {
					categoryExceptionList.add(category.getText());
				}
			}
		}
		return categoryExceptionList;
	}
	/**
	 * Returns boolean indicating if there are any categories set for filtering.
	 */
	public boolean hasAnyFilterCategories() {
		if (mUrlFilteringSettings != null) {
			final Collection<CategoryElement> categories = mUrlFilteringSettings
					.getCategories();
			// An empty category list counts as no filtering.
			if (categories != null && categories.size() > 0) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true is the copy paste is enabled in the policy. False otherwise
	 */
	public boolean isCopyPasteAllowed() {
		
		String copyPaste = "true";
		if (mApplicationSettings != null) {
			copyPaste = mApplicationSettings.getDisableCopyPaste();
			// With settings present, a null disableCopyPaste blocks copying. Without settings,
			// copying is allowed.
			if (copyPaste == null || copyPaste.equals("true")) {
				return false;
			}
			else {
				return true;
			}
		}
		return true;
	}
	
	/**
	 * Returns true is the open attachment is enabled in the policy. False otherwise
	 */
	public boolean isSaveAsAllowed() {
		String openAttachments = "false";
		if (mApplicationSettings != null) {
			openAttachments = mApplicationSettings.getOpenAttachments();
			// Without applicationSettings this returns true. With settings present, only an
			// explicit "true" for openAttachments allows it, and null blocks it.
			if (openAttachments != null && openAttachments.equals("true")) {
				return true;
			}
			
			else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true if the rover credentials should be cached.
	 */
	public boolean shouldCacheRoverCredentials() {
		if (mGatewaySettings != null) { 
			String cacheCredentials = mGatewaySettings.getCacheCredentials();
			// Only the exact string "true" enables caching. Missing gateway settings disable it.
			if (cacheCredentials != null && cacheCredentials.equals("true")) {
				return true;
			}
		}
		return false;
	}

}
