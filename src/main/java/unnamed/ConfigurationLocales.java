package unnamed;

import android.content.res.Configuration;
import android.os.LocaleList;

public final class ConfigurationLocales {
    /**
     * Configuration.getLocales needs API 24, hence the nested helper.
     */
    public static LocaleListWrapper wrapLocales(Configuration configuration) {
        return LocaleListWrapper.wrap(ConfigurationApi24.getLocales(configuration));
    }

    public static class ConfigurationApi24 {
        public static LocaleList getLocales(Configuration configuration) {
            return configuration.getLocales();
        }
    }
}
