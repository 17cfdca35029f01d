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
    }

    /**
     * URL filtering settings (BrowserFilteringPolicy).
     */
    interface FilterCheck {
        void reset();

        boolean applyPolicy(PropertyListObject object);

        boolean isUrlFilteringEnabled();
    }

    /**
     * Security settings (SecuritySettingsPolicy).
     */
    interface SecurityCheck {
        boolean applyPolicy(PropertyListObject policyData);

        void reset();

        boolean isRestrictImportEnabled();

        boolean isUpdateProviderEnabled();
    }
}
