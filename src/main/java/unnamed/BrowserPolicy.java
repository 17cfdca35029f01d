/*
 * Holds browser policy settings read from a property-list policy tree and serves them through the
 * PageConfig.PageSettings getters. applyPolicy finds the browser payload and applyPolicySettings
 * sends each sub-dictionary that is present to a section parser, which overwrites only the fields
 * whose keys are present. reset() sets defaults and creates the maps and lists that
 * applyUrlFiltering and applyDetectCorporateNetwork add to, so it has to run before a policy is
 * applied, and those collections keep growing across applies until the next reset. Several getters
 * combine flags, and category lists pass through CodeMappings before use.
 */
package unnamed;

import android.util.Pair;
import android.webkit.WebSettings;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BrowserPolicy implements PageConfig.PageSettings {
   public static final String TAG = "na1";
   public boolean applyWorkplaceSecurity;
   public boolean kioskMode;
   public boolean fullScreenBrowser;
   public boolean showNavigationBar;
   public boolean defaultBrowser;
   public List<Pair<String, String>> bookmarks;
   public boolean cookiesEnabled;
   public boolean allowCaching;
   public boolean allowThirdPartyCookies;
   public boolean enforceSafeSearch;
   public boolean enableFileDownloads;
   public String homePage;
   public boolean revertToHomePage;
   /**
    * Reported by getIdleTimeout only while revertToHomePage is true.
    */
   public int idleTimeout;
   public boolean clearCookiesAndCredentials;
   public boolean clearHistory;
   public boolean clearCache;
   public boolean clearBrowsingHistory;
   public boolean allowCustomProtocol;
   /**
    * Replaced with a new set on every applyApplicationSettings call, so it holds only the latest
    * payload's protocols.
    */
   public Set<String> whitelistedCustomProtocols;
   public String userAgentOverride;
   public boolean disableRememberFormData;
   public List<String> allowedUrls;
   public List<String> blockedUrls;
   /**
    * Maps an action string such as "BLOCK", "ALLOW_TRACK" or "BLOCK_TRACK" to the category names
    * listed under it, in policy order with duplicates kept.
    */
   public Map<String, List<String>> categoryActions;
   public boolean shouldEncryptHeaders;
   public String headerEncryptionKey;
   /**
    * Holds every configured header; externalHttpHeaders below holds the same entries minus those
    * flagged for intranet use only.
    */
   public Map<String, String> httpHeaders;
   public Map<String, String> externalHttpHeaders;
   public int lookupSkipOccurrences;
   public int captiveNetworkTimeRange;
   public boolean skipUrlCategoryLookup;
   /**
    * The frequencies are decimal strings of the policy integers, e.g. 30 is stored as "30", and
    * are "" after reset until a value arrives.
    */
   public String dataCollectFrequency;
   public String visitedLinksUploadFrequency;
   public String dataGroupFrequency;
   public String heartbeatFrequency;
   public String customTextNotification;
   /**
    * Kept as the raw policy array; no text is extracted from it here.
    */
   public ArrayTerm userNotificationText;
   public String customHtmlNotification;
   public String urlRedirectNotification;
   public boolean detectCorporateNetwork;
   public List<String> serverList;
   public List<String> dnsList;

   @Override
   public int getCaptiveNetworkTimeRange() {
      return this.captiveNetworkTimeRange;
   }

   @Override
   public String getUrlRedirectNotification() {
      return this.urlRedirectNotification;
   }

   @Override
   public String getCustomHtmlNotification() {
      return this.customHtmlNotification;
   }

   @Override
   public String getCustomTextNotification() {
      return this.customTextNotification;
   }

   @Override
   public boolean isFullScreenKioskMode() {
      // Full-screen kiosk needs both flags; fullScreenBrowser alone has no effect.
      return this.kioskMode && this.fullScreenBrowser;
   }

   @Override
   public boolean isNavigationBarVisible() {
      // The navigation bar can only be shown inside full-screen kiosk mode, so showNavigationBar
      // is ignored otherwise.
      return this.showNavigationBar && this.kioskMode && this.fullScreenBrowser;
   }

   @Override
   public boolean isWorkplaceSecurityApplied() {
      return this.applyWorkplaceSecurity;
   }

   @Override
   public List<Pair<String, String>> getBookmarks() {
      return this.bookmarks;
   }

   @Override
   public boolean isCookiesEnabled() {
      return this.cookiesEnabled;
   }

   @Override
   public boolean isCachingAllowed() {
      return this.allowCaching;
   }

   @Override
   public boolean isThirdPartyCookiesAllowed() {
      return this.allowThirdPartyCookies;
   }

   @Override
   public boolean isSafeSearchEnforced() {
      return this.enforceSafeSearch;
   }

   @Override
   public boolean isFileDownloadEnabled() {
      return this.enableFileDownloads;
   }

   @Override
   public boolean isKioskMode() {
      return this.kioskMode;
   }

   @Override
   public String getHomePage() {
      return this.homePage;
   }

   @Override
   public boolean isRevertToHomePage() {
      return this.revertToHomePage;
   }

   @Override
   public int getIdleTimeout() {
      // -1 stands for no timeout whenever revertToHomePage is off, whatever idleTimeout holds.
      return this.revertToHomePage ? this.idleTimeout : -1;
   }

   @Override
   public boolean isClearCookiesAndHistory() {
      // Each clear-on-revert option also needs revertToHomePage and clearHistory, e.g. clearCache
      // true with clearHistory false gives false from isClearCache.
      return this.revertToHomePage && this.clearCookiesAndCredentials && this.clearHistory;
   }

   @Override
   public boolean isClearCache() {
      return this.revertToHomePage && this.clearCache && this.clearHistory;
   }

   @Override
   public boolean isClearBrowsingHistory() {
      return this.revertToHomePage && this.clearBrowsingHistory && this.clearHistory;
   }

   @Override
   public boolean isCustomProtocolAllowed() {
      return this.allowCustomProtocol;
   }

   @Override
   public Set<String> getWhitelistedCustomProtocols() {
      return this.whitelistedCustomProtocols;
   }

   @Override
   public String getUserAgentOverride() {
      return this.userAgentOverride;
   }

   @Override
   public List<String> getBlockedUrlList() {
      // Never returns null; when unset, a new empty list is returned on each call, so adding to it
      // stores nothing in this object.
      return this.blockedUrls != null ? this.blockedUrls : new ArrayList<>();
   }

   @Override
   public List<String> getAllowedUrlList() {
      return this.allowedUrls != null ? this.allowedUrls : new ArrayList<>();
   }

   @Override
   public boolean isRememberFormDataDisabled() {
      return this.disableRememberFormData;
   }

   @Override
   public boolean isCorporateNetworkDetectionEnabled() {
      return this.detectCorporateNetwork;
   }

   @Override
   public boolean hasCategoryActions() {
      // True only when at least one action key is mapped, even if its list is empty.
      return this.categoryActions != null && this.categoryActions.size() > 0 ? true : false;
   }

   @Override
   public List<String> getAllowTrackList() {
      // The three category getters all go through getCategoryUrls, so legacy names may come back
      // expanded into codes.
      return this.getCategoryUrls("ALLOW_TRACK");
   }

   @Override
   public List<String> getBlockList() {
      return this.getCategoryUrls("BLOCK");
   }

   @Override
   public List<String> getBlockTrackList() {
      return this.getCategoryUrls("BLOCK_TRACK");
   }

   /**
    * Decides whether a list already holds current codes and needs no expansion. An empty list
    * counts as valid. Otherwise the first entry, in order, that CodeMappings knows, has a code for
    * and maps to a non-empty list decides the result: true if the list also holds the first mapped
    * code, false if not. Entries that fail those checks are skipped, and false is returned if none
    * qualifies. Example: ["X","c1"] with lookup("X") = ["c1","c2"] gives true, while ["X"] alone
    * gives false and is expanded.
    */
   public final boolean isCategoryListValid(List<String> categories) {
      if (categories.size() == 0) {
         return true;
      } else {
         for(int index = 0; index < categories.size(); ++index) {
            if (CodeMappings.isKnown(categories.get(index))
               && CodeMappings.hasCode(categories.get(index))) {
               List<String> codes = CodeMappings.lookup(categories.get(index));
               if (codes.size() > 0) {
                  if (categories.contains(codes.get(0))) {
                     return true;
                  } else {
                     return false;
                  }
               }
            }
         }

         return false;
      }
   }

   /**
    * A valid list is the same object stored in categoryActions, so changing the result changes the
    * policy; an expanded list is a new copy.
    */
   public final List<String> getCategoryUrls(String category) {
      List<String> names = this.getActionList(category);
      return this.isCategoryListValid(names) ? names : this.expandLegacyList(names);
   }

   public final List<String> getActionList(String action) {
      List<String> actionList = null;
      if (this.categoryActions != null) {
         actionList = this.categoryActions.get(action);
      }

      // A missing map or action gives a fresh empty list, which isCategoryListValid accepts, so
      // the caller gets an empty result.
      return actionList != null ? actionList : new ArrayList<>();
   }

   /**
    * Keeps the original names first, then appends each name's looked-up codes in order, with no
    * duplicate removal. Example: ["A","B"] with lookup A = ["a1","a2"] and B = [] gives
    * ["A","B","a1","a2"]. If any lookup throws, the partial copy is dropped and the input list
    * itself is returned.
    */
   public final List<String> expandLegacyList(List<String> names) {
      try {
         List<String> tmp = new ArrayList<>();
         tmp.addAll(names);

         for(int index = 0; index < names.size(); ++index) {
            tmp.addAll(CodeMappings.lookup(names.get(index)));
         }

         return tmp;
      } catch (Exception e) {
         Logger.errorWithCauseAndDetails(TAG, e, "Exception while parsing old policy " + names.toString());
         return names;
      }
   }

   /**
    * Most flags default to false, but allowCaching and enableFileDownloads default to true.
    * Frequencies become "" rather than null. All collections are replaced with new empty ones,
    * which the append-only parsers depend on. shouldEncryptHeaders and headerEncryptionKey are not
    * touched here.
    */
   @Override
   public void reset() {
      this.applyWorkplaceSecurity = false;
      this.kioskMode = false;
      this.fullScreenBrowser = false;
      this.showNavigationBar = false;
      this.defaultBrowser = false;
      this.bookmarks = new ArrayList<>();
      this.cookiesEnabled = false;
      this.allowCaching = true;
      this.allowThirdPartyCookies = false;
      this.enableFileDownloads = true;
      this.homePage = null;
      this.revertToHomePage = false;
      this.clearCookiesAndCredentials = false;
      this.clearHistory = false;
      this.clearCache = false;
      this.clearBrowsingHistory = false;
      this.idleTimeout = 0;
      this.allowCustomProtocol = false;
      this.whitelistedCustomProtocols = new HashSet<>();
      this.userAgentOverride = null;
      this.enforceSafeSearch = false;
      this.disableRememberFormData = false;
      this.httpHeaders = new HashMap<>();
      this.externalHttpHeaders = new HashMap<>();
      this.categoryActions = new HashMap<>();
      this.allowedUrls = new ArrayList<>();
      this.blockedUrls = new ArrayList<>();
      this.skipUrlCategoryLookup = false;
      this.lookupSkipOccurrences = 0;
      this.captiveNetworkTimeRange = 0;
      this.dataCollectFrequency = "";
      this.visitedLinksUploadFrequency = "";
      this.dataGroupFrequency = "";
      this.heartbeatFrequency = "";
      this.customTextNotification = null;
      this.userNotificationText = null;
      this.customHtmlNotification = null;
      this.urlRedirectNotification = null;
      this.detectCorporateNetwork = false;
      this.serverList = new ArrayList<>();
      this.dnsList = new ArrayList<>();
   }

   @Override
   public boolean applyPolicy(PropertyListObject policyNode) {
      // The root must be a LocaleMessage with a "PolicyData" array; a different shape fails with a
      // cast or null error here rather than returning false.
      ArrayTerm payloadsArray = (ArrayTerm)((LocaleMessage)policyNode).get("PolicyData");
      PropertyListObject[] payloads = payloadsArray.getTerms();
      int length = payloads.length;

      for(int index = 0; index < length; ++index) {
         LocaleMessage payloadNode = (LocaleMessage)payloads[index];
         PolicyString payloadIdentifier = (PolicyString)payloadNode.get("PayloadIdentifier");
         // Only the first payload with identifier "browser" is applied; any later ones are
         // ignored.
         if (payloadIdentifier != null && "browser".equals(payloadIdentifier.getString())) {
            Logger.debugWithDetails(TAG, payloadIdentifier.getString() + " payload found.");
            this.applyPolicySettings(payloadNode);
            return true;
         }
      }

      // Reached when no browser payload exists: fields keep their current values and the method
      // still returns true.
      Logger.debugWithDetails(TAG, this.toString());
      return true;
   }

   /**
    * Sections are handled in a fixed order, and a missing section leaves its fields untouched.
    */
   public final void applyPolicySettings(LocaleMessage browserPayload) {
      if (browserPayload != null) {
         LocaleMessage payloadNode = (LocaleMessage)browserPayload.get("applicationSettings");
         if (payloadNode != null) {
            this.applyApplicationSettings(payloadNode);
         }

         payloadNode = (LocaleMessage)browserPayload.get("applicationTimers");
         if (payloadNode != null) {
            this.applyApplicationTimers(payloadNode);
         }

         payloadNode = (LocaleMessage)browserPayload.get("urlFilteringSettings");
         if (payloadNode != null) {
            this.applyUrlFiltering(payloadNode);
         }

         payloadNode = (LocaleMessage)browserPayload.get("notificationSettings");
         if (payloadNode != null) {
            this.applyNotificationSettings(payloadNode);
         }

         payloadNode = (LocaleMessage)browserPayload.get("detectCorporateNetworkSettings");
         if (payloadNode != null) {
            this.applyDetectCorporateNetwork(payloadNode);
         }
      }

   }

   public final void applyNotificationSettings(LocaleMessage browserNotificationSettings) {
      if (browserNotificationSettings != null) {
         MessageText url = (MessageText)browserNotificationSettings.get("customTextNotification");
         if (url != null) {
            // new String(byte[]) decodes with the platform default charset.
            this.customTextNotification = new String(url.getBytes());
         }

         url = (MessageText)browserNotificationSettings.get("customHTMLNotification");
         if (url != null) {
            this.customHtmlNotification = new String(url.getBytes());
         }

         url = (MessageText)browserNotificationSettings.get("urlRedirectNotification");
         if (url != null) {
            this.urlRedirectNotification = new String(url.getBytes());
         }

         ArrayTerm notificationTexts = (ArrayTerm)browserNotificationSettings.get("userNotificationText");
         if (notificationTexts != null) {
            this.userNotificationText = notificationTexts;
         }
      }

   }

   /**
    * A timer is taken only when the node reports isInteger; otherwise the previous string stays.
    */
   public final void applyApplicationTimers(LocaleMessage browserTimerSettings) {
      if (browserTimerSettings != null) {
         PolicyBoolean ceoiCollectFrequency = (PolicyBoolean)browserTimerSettings.get("dataCollectFreq");
         if (ceoiCollectFrequency != null && ceoiCollectFrequency.isInteger()) {
            this.dataCollectFrequency = Integer.toString(ceoiCollectFrequency.getInteger());
         }

         PolicyBoolean dataUploadFrequency = (PolicyBoolean)browserTimerSettings.get("visitedLinksUploadFreq");
         if (dataUploadFrequency != null && dataUploadFrequency.isInteger()) {
            this.visitedLinksUploadFrequency = Integer.toString(dataUploadFrequency.getInteger());
         }

         PolicyBoolean ceoiGroupFrequency = (PolicyBoolean)browserTimerSettings.get("dataGroupFreq");
         if (ceoiGroupFrequency != null && ceoiGroupFrequency.isInteger()) {
            this.dataGroupFrequency = Integer.toString(ceoiGroupFrequency.getInteger());
         }

         PolicyBoolean heartbeatFrequency = (PolicyBoolean)browserTimerSettings.get("heartbeatFreq");
         if (heartbeatFrequency != null && heartbeatFrequency.isInteger()) {
            this.heartbeatFrequency = Integer.toString(heartbeatFrequency.getInteger());
         }
      }

   }

   /**
    * Each boolean is overwritten only when its node reports isPresent. Bookmarks, custom protocols
    * and both header maps are replaced unconditionally, so a payload that lacks those keys clears
    * them.
    */
   public final void applyApplicationSettings(LocaleMessage browserPayload) {
      if (browserPayload != null) {
         PolicyBoolean bValue = (PolicyBoolean)browserPayload.get("applyWorkplaceSecuritySettings");
         if (bValue != null && bValue.isPresent()) {
            this.applyWorkplaceSecurity = bValue.getBoolean();
         }

         bValue = (PolicyBoolean)browserPayload.get("kioskMode");
         if (bValue != null && bValue.isPresent()) {
            this.kioskMode = bValue.getBoolean();
         }

         bValue = (PolicyBoolean)browserPayload.get("enableFullScreenModeBrowser");
         if (bValue != null && bValue.isPresent()) {
            this.fullScreenBrowser = bValue.getBoolean();
         }

         bValue = (PolicyBoolean)browserPayload.get("showNavigationBar");
         if (bValue != null && bValue.isPresent()) {
            this.showNavigationBar = bValue.getBoolean();
         }

         bValue = (PolicyBoolean)browserPayload.get("defaultAndroidBrowser");
         if (bValue != null && bValue.isPresent()) {
            this.defaultBrowser = bValue.getBoolean();
         }

         bValue = (PolicyBoolean)browserPayload.get("allowCaching");
         if (bValue != null && bValue.isPresent()) {
            this.allowCaching = bValue.getBoolean();
         }

         bValue = (PolicyBoolean)browserPayload.get("cookies");
         if (bValue != null && bValue.isPresent()) {
            this.cookiesEnabled = bValue.getBoolean();
         }

         bValue = (PolicyBoolean)browserPayload.get("allowThirdPartyCookies");
         if (bValue != null && bValue.isPresent()) {
            this.allowThirdPartyCookies = bValue.getBoolean();
         } else {
            // A missing key keeps the previous value, false after reset, and is only logged.
            Logger.infoWithDetails(TAG, "Third Party Cookie tag not received from policy.");
         }

         bValue = (PolicyBoolean)browserPayload.get("enforceSafeSearchInGoogle");
         if (bValue != null && bValue.isPresent()) {
            this.enforceSafeSearch = bValue.getBoolean();
         } else {
            Logger.infoWithDetails(TAG, "Safe search enabled tag not received from policy.");
         }

         bValue = (PolicyBoolean)browserPayload.get("disableRememberFormData");
         if (bValue != null && bValue.isPresent()) {
            this.disableRememberFormData = bValue.getBoolean();
         }

         bValue = (PolicyBoolean)browserPayload.get("enableFileDownloads");
         if (bValue != null && bValue.isPresent()) {
            this.enableFileDownloads = bValue.getBoolean();
         }

         PolicyString sValue = (PolicyString)browserPayload.get("homePage");
         if (sValue != null) {
            this.homePage = sValue.getString();
         }

         bValue = (PolicyBoolean)browserPayload.get("revertToHomePageBrowser");
         if (bValue != null && bValue.isPresent()) {
            this.revertToHomePage = bValue.getBoolean();
         }

         // The idle time is read through the same node type, using the integer accessors instead
         // of the boolean ones.
         bValue = (PolicyBoolean)browserPayload.get("allowedIdleTimeBrowser");
         if (bValue != null && bValue.isInteger()) {
            this.idleTimeout = bValue.getInteger();
         }

         bValue = (PolicyBoolean)browserPayload.get("clearCookiesAndCredentials");
         if (bValue != null && bValue.isPresent()) {
            this.clearCookiesAndCredentials = bValue.getBoolean();
         }

         bValue = (PolicyBoolean)browserPayload.get("clearHistory");
         if (bValue != null && bValue.isPresent()) {
            this.clearHistory = bValue.getBoolean();
         }

         bValue = (PolicyBoolean)browserPayload.get("clearCache");
         if (bValue != null && bValue.isPresent()) {
            this.clearCache = bValue.getBoolean();
         }

         bValue = (PolicyBoolean)browserPayload.get("clearBrowsingHistory");
         if (bValue != null && bValue.isPresent()) {
            this.clearBrowsingHistory = bValue.getBoolean();
         }

         this.bookmarks = new ArrayList<>();
         ArrayTerm arrayTerm = (ArrayTerm)browserPayload.get("bookmarkSettings");
         if (arrayTerm != null) {
            PropertyListObject[] terms = arrayTerm.getTerms();
            int len = terms.length;

            for(int i = 0; i < len; ++i) {
               LocaleMessage node = (LocaleMessage)terms[i];
               PolicyString name = (PolicyString)node.get("name");
               PolicyString url = (PolicyString)node.get("URL");
               // Entries missing either name or URL are skipped, and order is kept.
               if (name != null && url != null) {
                  this.bookmarks.add(new Pair<>(name.getString(), url.getString()));
               }
            }
         }

         bValue = (PolicyBoolean)browserPayload.get("allowCustomProtocol");
         if (bValue != null && bValue.isPresent()) {
            this.allowCustomProtocol = bValue.getBoolean();
         }

         this.whitelistedCustomProtocols = new HashSet<>();
         ArrayTerm protocolTerm = (ArrayTerm)browserPayload.get("whitelistedCustomProtocols");
         if (protocolTerm != null) {
            PropertyListObject[] protocols = protocolTerm.getTerms();
            int protocolCount = protocols.length;

            for(int index = 0; index < protocolCount; ++index) {
               PropertyListObject pValue = protocols[index];
               // Each element is cast to PolicyString, so any other element type throws out of
               // this method.
               this.whitelistedCustomProtocols.add(((PolicyString)pValue).getString());
            }
         }

         sValue = (PolicyString)browserPayload.get("overrideUserAgentString");
         if (sValue != null) {
            // Placeholders are resolved once, at apply time, so later changes to the device
            // context do not affect the stored string.
            this.userAgentOverride = this.replacePlaceholders(sValue.getString());
         }

         this.httpHeaders = new HashMap<>();
         this.externalHttpHeaders = new HashMap<>();
         bValue = (PolicyBoolean)browserPayload.get("shouldEncryptHeaders");
         // Unlike the other flags, no isPresent check is made: an absent node means false.
         this.shouldEncryptHeaders = bValue != null ? bValue.getBoolean() : false;
         if (this.shouldEncryptHeaders) {
            // Read only while encryption is on; when it is off, headerEncryptionKey is left as it
            // was.
            sValue = (PolicyString)browserPayload.get("headerEncryptionKey");
            this.headerEncryptionKey = sValue.getString();
         }

         bValue = (PolicyBoolean)browserPayload.get("configuredAdditionalBrowserHttpHeaders");
         // Headers are parsed only when this flag is present and true; otherwise both maps stay
         // empty.
         if (bValue != null && bValue.getBoolean()) {
            arrayTerm = (ArrayTerm)browserPayload.get("configuredBrowserHttpHeaders");
            if (arrayTerm != null) {
               PropertyListObject[] headers = arrayTerm.getTerms();
               int headerCount = headers.length;

               for(int index = 0; index < headerCount; ++index) {
                  LocaleMessage node = (LocaleMessage)headers[index];
                  PolicyString headerNode = (PolicyString)node.get("httpHeaderName");
                  PolicyString valueNode = (PolicyString)node.get("httpHeaderValue");
                  PolicyBoolean externalUsageNode = (PolicyBoolean)node.get("includeForCorporateIntranetOnly");
                  if (headerNode != null && valueNode != null) {
                     // A header goes to externalHttpHeaders unless includeForCorporateIntranetOnly
                     // is true, and every header goes to httpHeaders. A repeated header name keeps
                     // the last value.
                     if (externalUsageNode == null || !externalUsageNode.getBoolean()) {
                        this.externalHttpHeaders.put(headerNode.getString(), this.replacePlaceholders(valueNode.getString()));
                     }

                     this.httpHeaders.put(headerNode.getString(), this.replacePlaceholders(valueNode.getString()));
                  }
               }
            }
         }
      }

   }

   /**
    * Server and DNS entries are appended to the existing lists, which only reset() empties.
    */
   public final void applyDetectCorporateNetwork(LocaleMessage detectCorporateNetworkSettings) {
      if (detectCorporateNetworkSettings != null) {
         PolicyBoolean bValue = (PolicyBoolean)detectCorporateNetworkSettings.get("enableDetectCorporateNetwork");
         if (bValue != null && bValue.isPresent()) {
            this.detectCorporateNetwork = bValue.getBoolean();
         }

         ArrayTerm serverArray = (ArrayTerm)detectCorporateNetworkSettings.get("server");
         if (serverArray != null) {
            PropertyListObject[] servers = serverArray.getTerms();
            int serverCount = servers.length;

            for(int index = 0; index < serverCount; ++index) {
               PolicyString entry = (PolicyString)servers[index];
               this.serverList.add(entry.getString());
            }
         }

         ArrayTerm dnsArray = (ArrayTerm)detectCorporateNetworkSettings.get("dns");
         if (dnsArray != null) {
            PropertyListObject[] dnsEntries = dnsArray.getTerms();
            int dnsCount = dnsEntries.length;

            for(int index = 0; index < dnsCount; ++index) {
               PolicyString entry = (PolicyString)dnsEntries[index];
               this.dnsList.add(entry.getString());
            }
         }
      }

   }

   /**
    * Categories are grouped under their action in categoryActions. Specific URLs and both
    * exception arrays go into allowedUrls or blockedUrls. Example: two urlCategories entries {Name
    * n1, Action BLOCK} and {Name n2, Action BLOCK} give categoryActions {"BLOCK": [n1, n2]}.
    */
   public final void applyUrlFiltering(LocaleMessage urlFilteringPayload) {
      if (urlFilteringPayload != null) {
         ArrayTerm categoryArray = (ArrayTerm)urlFilteringPayload.get("urlCategories");
         if (categoryArray != null) {
            PropertyListObject[] terms = categoryArray.getTerms();
            int len = terms.length;

            for(int i = 0; i < len; ++i) {
               LocaleMessage node = (LocaleMessage)terms[i];
               PolicyString nameNode = (PolicyString)node.get("Name");
               PolicyString actionNode = (PolicyString)node.get("Action");
               if (nameNode != null && actionNode != null) {
                  if (!this.categoryActions.containsKey(actionNode.getString())) {
                     this.categoryActions.put(actionNode.getString(), new ArrayList<>());
                  }

                  this.categoryActions.get(actionNode.getString()).add(nameNode.getString());
               }
            }
         }

         categoryArray = (ArrayTerm)urlFilteringPayload.get("specificURLAndCategory");
         if (categoryArray != null) {
            PropertyListObject[] terms = categoryArray.getTerms();
            int len = terms.length;

            for(int i = 0; i < len; ++i) {
               LocaleMessage node = (LocaleMessage)terms[i];
               PolicyString nameNode = (PolicyString)node.get("Name");
               PolicyString actionNode = (PolicyString)node.get("Action");
               if (nameNode != null && actionNode != null) {
                  // Matching is exact and case-sensitive; any action other than "ALLOW" or "BLOCK"
                  // drops the entry.
                  if (actionNode.getString().equals("ALLOW")) {
                     this.allowedUrls.add(nameNode.getString());
                  } else if (actionNode.getString().equals("BLOCK")) {
                     this.blockedUrls.add(nameNode.getString());
                  }
               }
            }
         }

         categoryArray = (ArrayTerm)urlFilteringPayload.get("categoryExceptions");
         if (categoryArray != null) {
            PropertyListObject[] terms = categoryArray.getTerms();
            int len = terms.length;

            for(int i = 0; i < len; ++i) {
               PolicyString entry = (PolicyString)terms[i];
               this.allowedUrls.add(entry.getString());
            }
         }

         categoryArray = (ArrayTerm)urlFilteringPayload.get("categoryBlacklistExceptions");
         if (categoryArray != null) {
            PropertyListObject[] terms = categoryArray.getTerms();
            int len = terms.length;

            for(int i = 0; i < len; ++i) {
               PolicyString entry = (PolicyString)terms[i];
               this.blockedUrls.add(entry.getString());
            }
         }

         // The key strings here are matched exactly as written against the policy.
         PolicyBoolean boleanPolicyString = (PolicyBoolean)urlFilteringPayload.get("skipURLCatergoryLookup");
         if (boleanPolicyString != null && boleanPolicyString.isPresent()) {
            this.skipUrlCategoryLookup = boleanPolicyString.getBoolean();
         }

         boleanPolicyString = (PolicyBoolean)urlFilteringPayload.get("occurencesForLookupSkip");
         if (boleanPolicyString != null && boleanPolicyString.isInteger()) {
            this.lookupSkipOccurrences = boleanPolicyString.getInteger();
         }

         boleanPolicyString = (PolicyBoolean)urlFilteringPayload.get("timeRangeForOccurrenceCaptiveNetwork");
         if (boleanPolicyString != null && boleanPolicyString.isInteger()) {
            this.captiveNetworkTimeRange = boleanPolicyString.getInteger();
         }
      }

   }

   /**
    * Replaces each token with a value from the device context, every occurrence at once through
    * String.replace. Example: "%user%@%domain%" with user u1 and domain d1 becomes "u1@d1".
    * "%user%" is not a substring of "%username%", so running the two checks in either order gives
    * the same result. "%standard%" becomes the system's default WebView user agent.
    */
   public final String replacePlaceholders(String value) {
      try {
         if (StringUtils.isNotEmpty(value)) {
            String parsedString = value;
            MaaS360Context deviceContext = Maas360Helper.getMaaS360Context();
            if (parsedString.contains("%user%")) {
               parsedString = parsedString.replace("%user%", deviceContext.getUsername());
            }

            if (parsedString.contains("%username%")) {
               parsedString = parsedString.replace("%username%", deviceContext.getUsername());
            }

            if (parsedString.contains("%domain%")) {
               parsedString = parsedString.replace("%domain%", deviceContext.getDomain());
            }

            if (parsedString.contains("%email%")) {
               parsedString = parsedString.replace("%email%", deviceContext.getEmailAddress());
            }

            if (parsedString.contains("%deviceid%")) {
               parsedString = parsedString.replace("%deviceid%", deviceContext.getDeviceCsn());
            }

            if (parsedString.contains("%upn%")) {
               parsedString = parsedString.replace("%upn%", deviceContext.getUPN());
            }

            if (parsedString.contains("%standard%")) {
               parsedString = parsedString.replace("%standard%", WebSettings.getDefaultUserAgent(ControlApplication.getInstance()));
            }

            return parsedString;
         } else {
            Logger.infoWithDetails(TAG, "Skip parsing, as value is not a valid placeholder");
            // Null or empty text is returned unchanged.
            return value;
         }
      } catch (NotActivatedException e) {
         Logger.errorWithDetails(TAG, "Not parsing placeholders as SDK is not activated.");
         // On this failure an empty string is returned instead of the input, so the stored user
         // agent or header value becomes "".
         return "";
      }
   }

   @Override
   public String getHeaderEncryptionKey() {
      return this.headerEncryptionKey;
   }

   @Override
   public boolean shouldEncryptHeaders() {
      return this.shouldEncryptHeaders;
   }

   @Override
   public Map<String, String> getHttpHeaders() {
      // Returns the live map, not a copy, so changes made by callers change the policy.
      return this.httpHeaders;
   }

   @Override
   public Map<String, String> getExternalHttpHeaders() {
      return this.externalHttpHeaders;
   }

   @Override
   public int getLookupSkipOccurrences() {
      return this.lookupSkipOccurrences;
   }

   @Override
   public boolean isSkipUrlCategoryLookup() {
      return this.skipUrlCategoryLookup;
   }

   @Override
   public String getDataCollectFrequency() {
      return this.dataCollectFrequency;
   }

   @Override
   public String getVisitedLinksUploadFrequency() {
      return this.visitedLinksUploadFrequency;
   }

   @Override
   public String getHeartbeatFrequency() {
      return this.heartbeatFrequency;
   }

   @Override
   public ArrayTerm getUserNotificationText() {
      return this.userNotificationText;
   }
}
