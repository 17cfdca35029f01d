package unnamed;

import android.util.Pair;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The persona policy as the app evaluates it (ComplianceEvaluator, held by
 * ControlApplication.getPersonaPolicyService): four checks over one policy payload, with the
 * outcome and the subject it was evaluated for.
 */
public interface PageConfig {

    boolean evaluate(PropertyListObject policyData, String subjectId, String subjectName, int subjectType);

    FilterCheck getFilterCheck();

    DataProtectionCheck getDataProtectionCheck();

    String getSubjectName();

    PageSettings getPageSettings();

    SecurityCheck getSecurityCheck();

    boolean isCompliant();

    /** True once a policy has been evaluated, so the app holds a persona policy. */
    boolean isValid();

    String getEvaluationTime();

    int getSubjectType();

    /** The persona policy carries no number of its own: 0. */
    default int getVersion() {
        return 0;
    }

    /** The policy's feature switches (SecuritySettingsPolicy). */
    default SecurityCheck getFeatures() {
        return getSecurityCheck();
    }

    /**
     * Data protection settings (DataProtectionPolicy).
     */
    interface DataProtectionCheck {
        void reset();

        boolean applyPolicy(PropertyListObject policyObj);

        boolean isExportDisabled();

        List<String> getOpenWithApps();

        boolean isDataProtectionRestrictCopyPaste();

        boolean isScreenshotDisabled();

        boolean isPrintDisabled();

        boolean isShareDisabled();

        List<String> getAllowedDocTypes();
    }

    /**
     * Browser settings (BrowserPolicy).
     */
    interface PageSettings {
        int getCaptiveNetworkTimeRange();

        String getUrlRedirectNotification();

        String getCustomHtmlNotification();

        String getCustomTextNotification();

        boolean isFullScreenKioskMode();

        boolean isNavigationBarVisible();

        boolean isWorkplaceSecurityApplied();

        List<Pair<String, String>> getBookmarks();

        boolean isCookiesEnabled();

        boolean isCachingAllowed();

        boolean isThirdPartyCookiesAllowed();

        boolean isSafeSearchEnforced();

        boolean isFileDownloadEnabled();

        boolean isKioskMode();

        String getHomePage();

        boolean isRevertToHomePage();

        int getIdleTimeout();

        boolean isClearCookiesAndHistory();

        boolean isClearCache();

        boolean isClearBrowsingHistory();

        boolean isCustomProtocolAllowed();

        Set<String> getWhitelistedCustomProtocols();

        String getUserAgentOverride();

        List<String> getBlockedUrlList();

        List<String> getAllowedUrlList();

        boolean isRememberFormDataDisabled();

        boolean isCorporateNetworkDetectionEnabled();

        boolean hasCategoryActions();

        List<String> getAllowTrackList();

        List<String> getBlockList();

        List<String> getBlockTrackList();

        void reset();

        boolean applyPolicy(PropertyListObject policyNode);

        String getHeaderEncryptionKey();

        boolean shouldEncryptHeaders();

        Map<String, String> getHttpHeaders();

        Map<String, String> getExternalHttpHeaders();

        int getLookupSkipOccurrences();

        boolean isSkipUrlCategoryLookup();

        String getDataCollectFrequency();

        String getVisitedLinksUploadFrequency();

        String getHeartbeatFrequency();

        ArrayTerm getUserNotificationText();

        // Browser settings the persona policy does not carry (SecureBrowserPolicy reads them):
        // history is allowed, the rest is off or unset.

        default boolean isHistoryAllowed() {
            return true;
        }

        default boolean isIncognitoAllowed() {
            return false;
        }

        default boolean isPrivateBrowsingAllowed() {
            return false;
        }

        default boolean isDeveloperToolsAllowed() {
            return false;
        }

        default boolean isSearchEnabled() {
            return false;
        }

        default boolean isFileUploadEnabled() {
            return false;
        }

        default boolean isCameraAllowed() {
            return false;
        }

        default String getProxyHost() {
            return null;
        }

        default long getExpiryTime() {
            return -1;
        }

        default List<String> getDebugEntries() {
            return java.util.Collections.emptyList();
        }

        default boolean isSearchEngineRestricted() {
            return false;
        }

        default boolean isCloseOnBack() {
            return false;
        }
    }

    /**
     * URL filtering settings (BrowserFilteringPolicy).
     */
    interface FilterCheck {
        void reset();

        boolean applyPolicy(PropertyListObject object);

        boolean isUrlFilteringEnabled();

        // Filters the persona policy does not carry: off.

        default boolean isAdBlockingEnabled() {
            return false;
        }

        default boolean isMalwareBlockingEnabled() {
            return false;
        }

        default boolean isSafeBrowsingEnabled() {
            return false;
        }
    }

    /**
     * Security settings (SecuritySettingsPolicy).
     */
    interface SecurityCheck {
        boolean applyPolicy(PropertyListObject policyData);

        void reset();

        /** Whether the policy restricts importing files ("secureBrowserRestrictImport"). */
        boolean isManagedSessionEnabled();

        /** Whether the policy asks for the security provider update ("updateSBSecurityProvider"). */
        boolean isPersonaPolicyEnabled();
    }
}
