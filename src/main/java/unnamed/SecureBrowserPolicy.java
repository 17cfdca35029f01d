/*
 * Answers browser policy questions for the app through one lazily created shared instance: URL
 * allow and block lists, category filters, data protection, timing and blocked-page messages. Most
 * answers first ask getActivePolicy for the persona policy service and use it when it is valid.
 * Many then fall back to policyElement, the XML policy parsed from the config store, and otherwise
 * return a fixed default. updatePolicy parses new XML, keeps it in policyElement and persists it
 * with a timestamp, while clearPolicy resets the store and drops the element. URL lookups go
 * through matchesPattern, whose entries may be wrapped as starts(), ends() or exact(), or else
 * match by substring.
 */
package unnamed;

import android.app.Application;
import android.util.Pair;

import com.zalrenex.maas360.android.securebrowser.data.xml.DataElement;
import com.zalrenex.maas360.android.securebrowser.data.xml.SecureBrowserPolicyElement;
import com.zalrenex.maas360.copyblocker.ICopypasteRestrictChecker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class SecureBrowserPolicy implements ICopypasteRestrictChecker {

	/**
	 * Sync time read from the stored entity, or the ISO timestamp written by updatePolicy;
	 * getLastModified returns it when no active policy exists.
	 */
	public String lastUpdated;

	public Application application;

	/**
	 * Monitor that guards the lazy creation in getInstance.
	 */
	private static final Object MAAS360_POLICY_LOCK = "MAAS360_POLICY_LOCK";

	public static SecureBrowserPolicy instance;

	/**
	 * Source of the random extra hours added by getNextRefreshTime.
	 */
	public Random random;

	/**
	 * Fallback policy parsed from stored XML; it stays null when nothing is stored or after
	 * clearPolicy.
	 */
	public SecureBrowserPolicyElement policyElement;

	public ConfigSource store;

	/**
	 * Loads any persisted policy at creation; a malformed stored string makes parsePolicy throw
	 * IllegalArgumentException, which escapes the constructor and getInstance.
	 */
	public SecureBrowserPolicy() {
		application = ControlApplication.getInstance();
		store = PolicyDao.getInstance();
		PolicyEntity entity = store.getConfig();
		if (entity != null) {
			String policyString = entity.getPolicyString();
			policyElement = parsePolicy(policyString);
			lastUpdated = entity.getSyncTime();
		}
		random = new Random();
	}

	/**
	 * Case-insensitive match of a URL against one list entry; a null on either side is logged and
	 * yields false.
	 */
	public static boolean matchesPattern(String url, String entry) {
		if ((url == null) || (entry == null)) {
			Logger.errorWithDetails("MaaS360Policy", "Null URL or exception entry");
			return false;
		}

		url = url.toLowerCase();
		String rawEntry = entry;
		entry = entry.toLowerCase();

		// A wrapped entry needs at least one character between the parentheses. With the
		// 7-character "starts(" plus ")", the minimum length is 9; for example "starts(a)" yields
		// substring(7, 8) = "a".
		if (entry.startsWith("starts(")) {
			if ((entry.length() < 9) || (entry.charAt(entry.length() - 1) != ')')) {
				Logger.errorWithDetails("MaaS360Policy", "Invalid STARTS entry " + rawEntry);
				return false;
			}
			return WebViewUtils.isUrlPrefixMatch(url, entry.substring("starts(".length(), entry.length() - 1));
		} else if (entry.startsWith("ends(")) {
			if ((entry.length() < 7) || (entry.charAt(entry.length() - 1) != ')')) {
				Logger.errorWithDetails("MaaS360Policy", "Invalid ENDS entry " + rawEntry);
				return false;
			}
			return WebViewUtils.isUrlSuffixMatch(url, entry.substring("ends(".length(), entry.length() - 1));
		} else if (entry.startsWith("exact(")) {
			if ((entry.length() < 8) || (entry.charAt(entry.length() - 1) != ')')) {
				Logger.errorWithDetails("MaaS360Policy", "Invalid EXACT entry " + rawEntry);
				return false;
			}
			return WebViewUtils.isUrlExactMatch(url, entry.substring("exact(".length(), entry.length() - 1));
		}
		return url.contains(entry);
	}

	public static SecureBrowserPolicy getInstance() {
		synchronized (MAAS360_POLICY_LOCK) {
			if (instance == null) {
				instance = new SecureBrowserPolicy();
			}
		}
		return instance;
	}

	public boolean hasPolicy() {
		return getActivePolicy() != null;
	}

	/**
	 * The value comes from the active policy if there is one, otherwise from policyElement. A
	 * missing or non-numeric value is logged and gives 240; when an active policy exists,
	 * policyElement is not consulted as a second source.
	 */
	public long getVisitedLinksUploadFreq() {
		if (getActivePolicy() != null) {
			try {
				return Long.parseLong(getActivePolicy().getPageSettings().getVisitedLinksUploadFrequency());
			} catch (Exception e) {
				Logger.errorWithDetails("MaaS360Policy", "Unknown visited link upload frequency. Using default 240");
			}
		} else if (policyElement != null) {
			try {
				return Long.parseLong(policyElement.getVisitedLinksUploadFreq());
			} catch (Exception e) {
				Logger.errorWithDetails("MaaS360Policy", "Unknown visited link upload frequency. Using default 240");
			}
		}
		return 4 * 60;
	}

	public List<String> getAllowedUrls() {
		List<String> allowedUrls = new ArrayList<String>();

		// The blocked-message redirect URL goes first, so findAllowedUrl checks it before any
		// policy entry and the redirect page is never refused.
		String blockedMessageUrl = getBlockedMessageUrl();
		if (blockedMessageUrl != null) {
			allowedUrls.add(blockedMessageUrl);
		}

		if (getActivePolicy() != null) {
			allowedUrls.addAll(getActivePolicy().getPageSettings().getAllowedUrlList());
		} else if (policyElement != null) {
			allowedUrls.addAll(policyElement.getUrlWhitelist());
		}

		return allowedUrls;
	}

	/**
	 * Returns the first allowed entry that matchesPattern accepts, in getAllowedUrls order, or
	 * null when none does.
	 */
	public String findAllowedUrl(String url) {
		for (String allowedUrl : getAllowedUrls()) {
			if (matchesPattern(url, allowedUrl)) {
				return allowedUrl;
			}
		}
		return null;
	}

	/**
	 * Returns null, not an empty list, when there is no active policy or URL filtering is off, so
	 * callers must check for null; policyElement is not used here.
	 */
	public List<String> getBlockedDomains() {
		PageConfig activePolicy = getActivePolicy();
		if ((activePolicy == null) || !activePolicy.getFilterCheck().isUrlFilteringEnabled()) {
			return null;
		}
		return activePolicy.getPageSettings().getBlockedUrlList();
	}

	public List<String> getAllowedDomains() {
		PageConfig activePolicy = getActivePolicy();
		if ((activePolicy == null) || !activePolicy.getFilterCheck().isUrlFilteringEnabled()) {
			return null;
		}
		return activePolicy.getPageSettings().getAllowedUrlList();
	}

	/**
	 * nextInt(12) yields 0 to 11, so the result lies 24 to 35 hours ahead; a draw of 5 gives now
	 * plus 29 × 3,600,000 ms.
	 */
	public long getNextRefreshTime() {
		// one day(24 hours) + up to 12 additional hours.
		return System.currentTimeMillis() + (24 * 60 * 60 * 1000) + ((random.nextInt(12)) * (60 * 60 * 1000));
	}

	/**
	 * With no active policy, history is allowed, while incognito and private browsing below
	 * default to false.
	 */
	public boolean isHistoryAllowed() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getPageSettings().isHistoryAllowed();
		}
		return true;
	}

	public boolean isIncognitoAllowed() {
		return ((getActivePolicy() != null) && getActivePolicy().getPageSettings().isIncognitoAllowed());
	}

	public boolean isPrivateBrowsingAllowed() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getPageSettings().isPrivateBrowsingAllowed();
		}
		return false;
	}

	/**
	 * For an active policy, both URL filtering and category actions must be on; otherwise the
	 * stored element decides.
	 */
	public boolean hasAnyFilterCategories() {
		PageConfig activePolicy = getActivePolicy();
		if (activePolicy != null) {
			return getActivePolicy().getFilterCheck().isUrlFilteringEnabled()
					&& getActivePolicy().getPageSettings().hasCategoryActions();
		}
		if (policyElement != null) {
			return policyElement.hasAnyFilterCategories();
		}
		return false;
	}

	/**
	 * Returns the active policy's kiosk-mode flag; it is false without one.
	 */
	public boolean isFileAccessAllowed() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getPageSettings().isKioskMode();
		}
		return false;
	}

	/**
	 * The ad, malware, safe-browsing and safe-search checks below all return false unless an
	 * active policy has URL filtering on.
	 */
	public boolean isAdBlockingEnabled() {
		PageConfig activePolicy = getActivePolicy();
		if ((activePolicy == null) || !activePolicy.getFilterCheck().isUrlFilteringEnabled()) {
			return false;
		}
		return activePolicy.getFilterCheck().isAdBlockingEnabled();
	}

	public boolean isMalwareBlockingEnabled() {
		PageConfig activePolicy = getActivePolicy();
		if ((activePolicy == null) || !activePolicy.getFilterCheck().isUrlFilteringEnabled()) {
			return false;
		}
		return activePolicy.getFilterCheck().isMalwareBlockingEnabled();
	}

	public boolean isSafeBrowsingEnabled() {
		PageConfig activePolicy = getActivePolicy();
		if ((activePolicy == null) || !activePolicy.getFilterCheck().isUrlFilteringEnabled()) {
			return false;
		}
		return activePolicy.getFilterCheck().isSafeBrowsingEnabled();
	}

	public boolean isSafeSearchEnabled() {
		PageConfig activePolicy = getActivePolicy();
		if ((activePolicy == null) || !activePolicy.getFilterCheck().isUrlFilteringEnabled()) {
			return false;
		}
		return activePolicy.getPageSettings().isSafeSearchEnforced();
	}

	/**
	 * Inverts the policy's remember-form-data-disabled flag; it is false with no active policy.
	 */
	public boolean isAutoFillAllowed() {
		if (getActivePolicy() != null) {
			return !getActivePolicy().getPageSettings().isRememberFormDataDisabled();
		}
		return false;
	}

	/**
	 * Builds a new Persister on each call. Any read failure is wrapped in
	 * IllegalArgumentException; null comes back only when the parsed data element or its policy is
	 * null.
	 */
	public final SecureBrowserPolicyElement parsePolicy(String strPolicy) {
		Serializer xmlSerializer = new Persister();
		try {
			DataElement dataElement = xmlSerializer.read(DataElement.class, strPolicy);
			if (dataElement != null) {
				return dataElement.getSecureBrowserPolicy();
			}
		} catch (Exception e) {
			throw new IllegalArgumentException("Error in parsing", e);
		}

		return null;
	}

	public void updatePolicy(String strPolicy) {
		// The field is overwritten before the null check, so a null parse leaves policyElement
		// null and nothing is stored. A throwing parse keeps the previous element.
		this.policyElement = parsePolicy(strPolicy);
		if (this.policyElement == null) {
			throw new IllegalArgumentException("Policy is null");
		}
		// The element and the store are updated only after a successful parse, with the same
		// timestamp held in lastUpdated.
		lastUpdated = WebViewUtils.getCurrentIsoTimestamp();
		store.setConfig(new PolicyEntity(strPolicy, lastUpdated));
	}

	/**
	 * Returns the active policy's URL-filtering flag.
	 */
	public boolean isAnalyticsEnabled() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getFilterCheck().isUrlFilteringEnabled();
		}
		return false;
	}

	/**
	 * Returns the active policy's full-screen kiosk flag.
	 */
	public boolean isNotificationsAllowed() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getPageSettings().isFullScreenKioskMode();
		}
		return false;
	}

	/**
	 * Cookies default to allowed when neither source exists.
	 */
	public boolean areCookiesAllowed() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getPageSettings().isCookiesEnabled();
		} else if (policyElement != null) {
			return policyElement.areCookiesAllowed();
		}
		return true;
	}

	public boolean isScreenshotAllowed() {
		if (getActivePolicy() != null) {
			return !getActivePolicy().getDataProtectionCheck().isScreenshotDisabled();
		}
		return false;
	}

	/** Whether the screens are kept out of screenshots (the persona policy's data protection). */
	public boolean isWebBrowsingAllowed() {
		return ((getActivePolicy() != null) && getActivePolicy().getDataProtectionCheck().isScreenshotDisabled());
	}

	/**
	 * Inverts the active policy's export-disabled flag; with only the stored element, that element
	 * decides; with neither, the answer is true.
	 */
	public boolean isSaveAsAllowed() {
		PageConfig activePolicy = getActivePolicy();
		if (activePolicy != null) {
			return !activePolicy.getDataProtectionCheck().isExportDisabled();
		} else if (policyElement != null) {
			return policyElement.isSaveAsAllowed();
		}
		return true;
	}

	public boolean isDownloadsAllowed() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getPageSettings().isFileDownloadEnabled();
		}
		return false;
	}

	public boolean isDeveloperToolsAllowed() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getPageSettings().isDeveloperToolsAllowed();
		}
		return false;
	}

	public boolean isPersonaPolicyEnabled() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getFeatures().isPersonaPolicyEnabled();
		}
		Logger.errorWithDetails("MaaS360Policy", "Persona policy not available");
		return false;
	}

	/**
	 * lastUpdated is left as it is, and an active persona policy keeps answering the getters after
	 * this call.
	 */
	public void clearPolicy() {
		if (store != null) {
			store.reset();
			policyElement = null;
		} else {
			Logger.warnWithDetails("MaaS360Policy", "Secure Browser policy is null, hence not deleted");
		}
	}

	/**
	 * Turns the active policy's bookmark pairs (path, display name) into bookmark entries paired
	 * with their parent folder; the result is empty without an active policy.
	 */
	public Collection<Pair<BookmarkEntity, String>> getFileEntries() {
		Collection<Pair<BookmarkEntity, String>> fileEntries = new ArrayList<Pair<BookmarkEntity, String>>();

		if (getActivePolicy() != null) {

			List<Pair<String, String>> entries = getActivePolicy().getPageSettings().getBookmarks();

			if (entries != null) {
				for (Pair<String, String> entry : entries) {
					String path = entry.first;
					String displayName = entry.second;
					String parent;
					String name;
					// With no path, the display name serves as the name and the parent is "".
					// Otherwise "/docs/a.pdf" gives name "a.pdf" and parent "/docs", while a bare
					// "a.pdf" gives a null parent under java.io.File.
					if (StringUtils.isNullOrEmpty(path)) {
						name = displayName;
						parent = "";
					} else {
						File file = new File(path);
						name = file.getName();
						parent = file.getParent();
					}
					BookmarkEntity bm = new BookmarkEntity(name, displayName, true, false);
					Pair<BookmarkEntity, String> fileEntry = new Pair<BookmarkEntity, String>(bm, parent);
					fileEntries.add(fileEntry);
				}
			}
		}

		return fileEntries;
	}

	/**
	 * The raw list is never null here, so the result is a list, possibly empty.
	 */
	public List<AppInfo> getAllowedTrackCategories() {
		List<String> rawTrackCategories = new ArrayList<String>();

		if (getActivePolicy() != null) {
			rawTrackCategories.addAll(getActivePolicy().getPageSettings().getAllowTrackList());
		} else if (policyElement != null) {
			rawTrackCategories.addAll(policyElement.getAllowTrackCategories());
		}

		return toTrackCategories(rawTrackCategories);
	}

	/**
	 * -1 means there is no active policy.
	 */
	public long getExpiryTime() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getPageSettings().getExpiryTime();
		}
		return -1;
	}

	/**
	 * Exception URLs are the active policy's blocked list only; the list is empty without an
	 * active policy.
	 */
	public List<String> getExceptionUrls() {
		List<String> exceptionUrls = new ArrayList<String>();

		if (getActivePolicy() != null) {
			exceptionUrls.addAll(getActivePolicy().getPageSettings().getBlockedUrlList());
		}

		return exceptionUrls;
	}

	/**
	 * Returns the first blocked entry that matchesPattern accepts, or null.
	 */
	public String findExceptionUrl(String url) {
		for (String exceptionUrl : getExceptionUrls()) {
			if (matchesPattern(url, exceptionUrl)) {
				return exceptionUrl;
			}
		}
		return null;
	}

	public List<AppInfo> getBlockedTrackCategories() {
		List<String> rawTrackCategories = new ArrayList<String>();

		if (getActivePolicy() != null) {
			rawTrackCategories.addAll(getActivePolicy().getPageSettings().getBlockTrackList());
		} else if (policyElement != null) {
			rawTrackCategories.addAll(policyElement.getBlockTrackCategories());
		}

		return toTrackCategories(rawTrackCategories);
	}

	/**
	 * Concatenates the block list and the block-track list in that order; duplicates are kept.
	 */
	public List<AppInfo> getBlockedCategories() {
		List<String> rawCategories = new ArrayList<String>();

		if (getActivePolicy() != null) {
			rawCategories.addAll(getActivePolicy().getPageSettings().getBlockList());
			rawCategories.addAll(getActivePolicy().getPageSettings().getBlockTrackList());
		} else if (policyElement != null) {
			rawCategories.addAll(policyElement.getBlockCategories());
			rawCategories.addAll(policyElement.getBlockTrackCategories());
		}

		return toTrackCategories(rawCategories);
	}

	public String getBlockedMessageHtml() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getPageSettings().getCustomHtmlNotification();
		} else if (policyElement != null) {
			return policyElement.getBlockedMessageHtml();
		}
		return null;
	}

	/**
	 * The result is chosen in this order: the localized policy text, then the custom text
	 * notification, then the stored element's default HTML, then the app's string resource.
	 */
	public String getBlockedMessageText() {

		if (getActivePolicy() != null) {
			ArrayTerm messages = getActivePolicy().getPageSettings().getUserNotificationText();
			String language = Locale.getDefault().getLanguage();

			if (messages != null) {
				MessageText content = null;
				PropertyListObject[] objects = messages.getTerms();
				// prefer the device language, otherwise fall back to English
				for (PropertyListObject object : objects) {
					LocaleMessage localizedString = (LocaleMessage) object;
					if (localizedString.hasLanguage(language)) {
						content = (MessageText) localizedString.get(language);
						break;
					} else {
						content = (MessageText) localizedString.get("en");
					}
				}

				if (content != null) {
					// The text is decoded with the platform default charset.
					return new String(content.getBytes());
				}
			} else {
				// The custom text is read only when no localized message array exists; an array
				// with no usable entry falls straight to the resource string.
				String html = getActivePolicy().getPageSettings().getCustomTextNotification();
				if (html != null) {
					return html;
				}
			}

		} else {
			if (policyElement != null) {
				String html = policyElement.getBlockedMessageHtmlDefault();
				if (html != null) {
					return html;
				}
			}
		}

		return application.getResources().getString(StringResourceIds.MaaS360Service_DefaultBlockedHtmlMessage_formatted);
	}

	/**
	 * This URL is also put first in getAllowedUrls.
	 */
	public String getBlockedMessageUrl() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getPageSettings().getUrlRedirectNotification();
		} else if (policyElement != null) {
			return policyElement.getBlockedMessageUrl();
		}
		return null;
	}

	/**
	 * The data-collection and heartbeat frequencies follow the same rule as
	 * getVisitedLinksUploadFreq: active policy, else stored element, else 240 on a missing or bad
	 * value.
	 */
	public long getDataCollectFrequency() {
		if (getActivePolicy() != null) {
			try {
				return Long.parseLong(getActivePolicy().getPageSettings().getDataCollectFrequency());
			} catch (Exception e) {
				Logger.errorWithDetails("MaaS360Policy", "Unknown data collection frequency. Using default 240");
			}
		} else if (policyElement != null) {
			try {
				return Long.parseLong(policyElement.getDataCollectFreq());
			} catch (Exception e) {
				Logger.errorWithDetails("MaaS360Policy", "Unknown data collection frequency. Using default 240");
			}
		}
		return 4 * 60;
	}

	public long getHeartbeatFrequency() {
		if (getActivePolicy() != null) {
			try {
				return Long.parseLong(getActivePolicy().getPageSettings().getHeartbeatFrequency());
			} catch (Exception e) {
				Logger.errorWithDetails("MaaS360Policy", "Unknown heartbeat frequency. Using default 240");
			}
		} else if (policyElement != null) {
			try {
				return Long.parseLong(policyElement.getHeartbeatFreq());
			} catch (Exception e) {
				Logger.errorWithDetails("MaaS360Policy", "Unknown heartbeat frequency. Using default 240");
			}
		}
		return 4 * 60;
	}

	/**
	 * Returns the active policy's home page setting, or null without one.
	 */
	public String getPolicyId() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getPageSettings().getHomePage();
		}
		return null;
	}

	public String getName() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getSubjectName();
		} else if (policyElement != null) {
			return policyElement.getName();
		}
		return null;
	}

	// persona policy -> active

	public PageConfig getActivePolicy() {
		// The service is fetched again on each call; when it is not valid, there is no active
		// policy and the getters use policyElement or their defaults.
		PageConfig personaPolicyService = ControlApplication.getInstance().getPersonaPolicyService();

		if (personaPolicyService.isValid()) {
			return personaPolicyService;
		}
		return null;
	}

	public boolean isManagedSessionEnabled() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getFeatures().isManagedSessionEnabled();
		} else {
			return false;
		}
	}

	public boolean isSearchEnabled() {
		return ((getActivePolicy() != null) && getActivePolicy().getPageSettings().isSearchEnabled());
	}

	public boolean isFileUploadEnabled() {
		return ((getActivePolicy() != null) && getActivePolicy().getPageSettings().isFileUploadEnabled());
	}

	public boolean isClipboardAllowed() {
		// Copy and paste is allowed only when an active policy exists and does not restrict it.
		return ((getActivePolicy() != null) && !getActivePolicy().getDataProtectionCheck().isDataProtectionRestrictCopyPaste());
	}

	/**
	 * The toolbars stay hidden when the active policy's full-screen kiosk mode hides the navigation
	 * bar; otherwise, and without an active policy, they follow the screen.
	 */
	public boolean isAutoHideToolbars() {
		return ((getActivePolicy() != null) && getActivePolicy().getPageSettings().isFullScreenKioskMode()
				&& !getActivePolicy().getPageSettings().isNavigationBarVisible());
	}

	/**
	 * What the idle revert to the home page clears (SecureBrowserServiceImpl): only an active
	 * policy asks for it.
	 */
	public boolean isClearCookies() {
		// Returns the active policy's clear-cookies-and-history flag; isClearTabs returns its
		// clear-cache flag.
		return ((getActivePolicy() != null) && getActivePolicy().getPageSettings().isClearCookiesAndHistory());
	}

	public boolean isClearHistory() {
		return ((getActivePolicy() != null) && getActivePolicy().getPageSettings().isClearBrowsingHistory());
	}

	public boolean isClearTabs() {
		return ((getActivePolicy() != null) && getActivePolicy().getPageSettings().isClearCache());
	}

	public boolean isSearchEngineRestricted() {
		return ((getActivePolicy() != null) && getActivePolicy().getPageSettings().isSearchEngineRestricted());
	}

	/** Whether back on the bookmarks screen's top folder leaves it (WebBrowserActivity.exitOrCloseTab). */
	public boolean isCloseOnBack() {
		return ((getActivePolicy() != null) && getActivePolicy().getPageSettings().isCloseOnBack());
	}

	/** The policy's debug entries; SettingsFragment shows logging when there are any. */
	public List<String> getDebugEntries() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getPageSettings().getDebugEntries();
		}
		// Returns a new empty list, not null, so callers can test isEmpty directly.
		return new ArrayList<String>();
	}

	public boolean isCameraAllowed() {
		return ((getActivePolicy() != null) && getActivePolicy().getPageSettings().isCameraAllowed());
	}

	public String getLastModified() {
		if (getActivePolicy() != null) {
			// The policy's evaluation time has its space separator turned into 'T', which matches
			// the ISO form that updatePolicy stores in lastUpdated.
			return getActivePolicy().getEvaluationTime().replace(' ', 'T');
		}
		return lastUpdated;
	}

	/**
	 * Wraps each raw string in one AppInfo, keeping the order; a null input gives null.
	 */
	public List<AppInfo> toTrackCategories(List<String> rawCategories) {
		if (rawCategories != null) {
			List<AppInfo> categories = new ArrayList<AppInfo>();
			for (String category : rawCategories) {
				categories.add(new AppInfo(category));
			}
			return categories;
		}
		return null;
	}

	/**
	 * Returns the active policy's user-agent override value.
	 */
	public String getProxyHost() {
		if (getActivePolicy() != null) {
			return getActivePolicy().getPageSettings().getUserAgentOverride();
		}
		return null;
	}

	public String getVersionString() {
		if (getActivePolicy() != null) {
			// Concatenating with "" turns the active policy's version into a string.
			return ("" + getActivePolicy().getVersion());
		}
		if (policyElement != null) {
			return policyElement.getVersion();
		}
		return null;
	}

	@Override
	public boolean isDataProtectionRestrictCopyPaste() {
		// An active policy restricts copy and paste only while URL filtering is on. The stored
		// element is consulted only with no active policy, and its allowed flag is inverted.
		PageConfig activePolicy = getActivePolicy();
		if (activePolicy != null) {
			if (activePolicy.getFilterCheck().isUrlFilteringEnabled()) {
				return activePolicy.getDataProtectionCheck().isDataProtectionRestrictCopyPaste();
			}
			return false;
		}
		if (policyElement != null) {
			return !policyElement.isCopyPasteAllowed();
		}
		return false;
	}

	/**
	 * Checks if secure browser policy has secure browser logic
	 * 
	 * @return true if policy exists else false
	 */
	public boolean isPolicyApplied() {
		// True when either the stored element or an active policy is present.
		return ((policyElement != null) || hasPolicy());
	}

	public String getUnableToConnectMessage() {
		return application.getString(StringResourceIds.MaaS360Service_UnableToConnectHtmlMessage_formatted);
	}
}
