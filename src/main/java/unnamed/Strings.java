package unnamed;

import java.util.Locale;

/**
 * Looks up a user-facing message in the string table of the device language, falling back to the
 * given English text when the language or the key has no table entry.
 */
public class Strings {
    public static final String TAG = "Strings";

    public static String getString(String key, String defaultValue) {
        MessageProvider provider = getProvider(Locale.getDefault());
        String message = provider == null ? null : provider.getMessage(key);
        return message == null ? defaultValue : message;
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    /** The table for the locale's language, or null for English and languages without one. */
    public static MessageProvider getProvider(Locale locale) {
        switch (locale.getLanguage()) {
            case "da":
                return DanishMessages.getInstance();
            case "de":
                return GermanStrings.getInstance();
            case "fr":
                return FrenchStringsProvider.getInstance();
            case "ja":
                return LocalizedStrings4.getInstance();
            case "ko":
                return LocalizedStrings.getInstance();
            case "nb":
            case "no":
                return LocalizedStrings5.getInstance();
            case "pl":
                return PolishStrings.getInstance();
            case "sv":
                return SwedishStrings.getInstance();
            case "tr":
                return LocalizedMessages.getInstance();
            case "zh":
                return "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry())
                        || "Hant".equals(locale.getScript())
                        ? LocalizedStrings3.getInstance() : LocalizedStrings2.getInstance();
            default:
                return null;
        }
    }
}
