package unnamed;

import java.util.Locale;

/**
 * A list of locales, read through one wrapper whatever list it wraps.
 */
public interface LocaleWrapper {

    Locale get(int index);

    boolean isEmpty();

    int size();

    String getLanguageTags();

    Object getWrappedLocaleList();
}
