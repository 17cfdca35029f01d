/*
 * Adapts an Android LocaleList to the LocaleWrapper interface and forwards each query to the
 * wrapped list.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListWrapper implements LocaleWrapper
{

    public final LocaleList localeList;

    public LocaleListWrapper(final Object localeList)
    {
        // The constructor accepts Object but casts at once, so any argument that is not a
        // LocaleList fails here with ClassCastException.
        this.localeList = (LocaleList) localeList;
    }

    @Override
    public Locale get(final int index)
    {
        return localeList.get(index);
    }

    @Override
    public boolean isEmpty()
    {
        return localeList.isEmpty();
    }

    @Override
    public int size()
    {
        return localeList.size();
    }

    @Override
    public String getLanguageTags()
    {
        // The tags are comma-joined, for example en-US,fr-FR.
        return localeList.toLanguageTags();
    }

    @Override
    public String toString()
    {
        return localeList.toString();
    }

    @Override
    public Object getWrappedLocaleList()
    {
        return localeList;
    }

    @Override
    public int hashCode()
    {
        return localeList.hashCode();
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (!(obj instanceof LocaleWrapper))
        {
            return false;
        }
        // Equality compares the wrapped lists, so two wrappers around equal LocaleLists are equal.
        // This matches hashCode, which also comes from the wrapped list.
        return localeList.equals(((LocaleWrapper) obj).getWrappedLocaleList());
    }
}
