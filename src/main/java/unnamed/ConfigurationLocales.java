/*
 * Wraps a Configuration's LocaleList in LocaleListCompat; Configuration.getLocales exists from API
 * 24, so callers must run on API 24 or later.
 */
package unnamed;

import androidx.core.os.LocaleListCompat;

import android.content.res.Configuration;
import android.os.LocaleList;

public final class ConfigurationLocales {
    public static LocaleListCompat wrapLocales(Configuration configuration) {
        return LocaleListCompat.wrap(ConfigurationApi24.getLocales(configuration));
    }

    public static class ConfigurationApi24 {
        public static LocaleList getLocales(Configuration configuration) {
            return configuration.getLocales();
        }
    }
}
