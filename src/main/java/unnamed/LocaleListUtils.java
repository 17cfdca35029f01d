/*
 * Combines two locale lists into one ordered list without duplicates.
 */
package unnamed;

import androidx.core.os.LocaleListCompat;

import java.util.LinkedHashSet;
import java.util.Locale;

public final class LocaleListUtils {

  /** Merges both lists, or returns an empty list if the first one is null or empty. */
  public static LocaleListCompat mergeNonEmptyLocales(
      LocaleListCompat preferredLocales,
      LocaleListCompat defaultLocales) {
    return preferredLocales == null || preferredLocales.isEmpty()
        ? LocaleListCompat.getEmptyLocaleList()
        : mergeLocales(preferredLocales, defaultLocales);
  }
  public static LocaleListCompat mergeLocales(
      LocaleListCompat first, LocaleListCompat second) {
    LinkedHashSet<Locale> mergedList = new LinkedHashSet<>();
    // The index runs across both lists as one, reading first for i below first.size() and second
    // at i - first.size() after that; both lists must be non-null. The LinkedHashSet keeps
    // first-seen order and drops repeats, so [en, fr] and [fr, de] give [en, fr, de]. Null entries
    // are skipped.
    for (int i = 0; i < (first.size() + second.size()); i++) {
      Locale current = (i < first.size()) ? first.get(i) : second.get(i - first.size());
      if(current != null) {
        mergedList.add(current);
      }
    }
    return LocaleListCompat.create(mergedList.toArray(new Locale[mergedList.size()]));
  }

}
