/*
 * Works out which app variant is running and supplies client settings and wildcard patterns.
 * getAppType compares this app's package name with the secure-browser and docs package names
 * derived from the SDK package name. Without a match, or when the SDK is not activated, it falls
 * back to WORKPLACE_APP. getSettings caches ProxyManagerImpl.instance on first use, and
 * compilePatterns turns glob-like strings into case-insensitive regular expressions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.regex.Pattern;

/**
 * Detects the type of the running app and provides the current client settings.
 */
public class AppTypeDetector {
    public static final String TAG = "e9";
    public AppType appType;
    public ClientApi settings;
    public Timer timer;
    public int retryCount;

    public enum AppType {
        WORKPLACE_APP,
        SECURE_BROWSER,
        DOCS
    }

    public AppType getAppType() {
        // Default result when neither derived package name matches or the SDK lookup fails.
        AppType selectedType = AppType.WORKPLACE_APP;
        try {
            MaaS360Sdk mdmApplication = MaaS360Sdk.getInstance(true);
            String packageName = mdmApplication.getApplicationContext().getPackageName();
            String mdmPackageName = mdmApplication.getSdkPackageName();
            if (AppInfoUtils.getSecureBrowserPackageName(mdmPackageName).equals(packageName)) {
                selectedType = AppType.SECURE_BROWSER;
            } else if (AppInfoUtils.getDocsPackageName(mdmPackageName).equals(packageName)) {
                selectedType = AppType.DOCS;
            }
        } catch (NotActivatedException e) {
            // An inactive SDK is only logged, so the caller still receives WORKPLACE_APP.
            Logger.errorWithCause(TAG, e);
        }
        return selectedType;
    }

    public ClientApi getSettings() {
        // Filled lazily on the first call, and later calls keep returning the cached object.
        if (settings == null) {
            settings = ProxyManagerImpl.instance;
        }
        return settings;
    }  

    public List<Pattern> compilePatterns(List<String> patternsList) {
        List<Pattern> compiledPatterns = new ArrayList<Pattern>();
        // A null list gives an empty, modifiable list rather than null.
        if(patternsList==null) {
            return compiledPatterns;
        }
        for (String pattern : patternsList) {
            pattern = pattern.trim();
            // Dots are escaped before "*" and "?" are replaced, so the dots those replacements add
            // stay wildcards; for example "*.foo" becomes ".*\.foo" and "a?b" becomes "a.b". Other
            // regex metacharacters pass through unescaped.
            pattern = pattern.replace(".", "\\.").
                    replace("*", ".*").
                    replace("?", ".");
            Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            compiledPatterns.add(compiledPattern);
        }
        return compiledPatterns;
    }
}
