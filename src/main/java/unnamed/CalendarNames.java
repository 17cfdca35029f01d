/*
 * Builds arrays of month names for one calendar and locale from Calendar.getDisplayNames, placing
 * each name at the month value the map pairs it with. DEFAULT wraps a default-locale calendar, and
 * forLocale builds an instance for any given locale.
 */
package unnamed;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class CalendarNames
{
    /**
     * Built once at class load with the default time zone and locale current at that moment.
     */
    public static final CalendarNames DEFAULT = new CalendarNames(Calendar.getInstance());

    public final Calendar calendar;
    public final Locale locale;
    
    public static CalendarNames forLocale(Locale locale)
    {
        return new CalendarNames(Calendar.getInstance(locale), locale);
    }
    
    public CalendarNames(Calendar calendar,Locale locale)
    {
        Objects.requireNonNull(calendar, "calendar");
        this.calendar = calendar;
        Objects.requireNonNull(locale, "locale");
        this.locale = locale;
    }
    
    public CalendarNames(Calendar calendar)
    {
        this(calendar, Locale.getDefault());
    }
    
    public String[] getLongStandaloneMonthNames()
    {
        return this.getMonthNames(Calendar.LONG_STANDALONE);
    }
    
    public String[] getShortStandaloneMonthNames()
    {
        return this.getMonthNames(Calendar.SHORT_STANDALONE);
    }
    
    public String[] getMonthNames(int style)
    {
        Map<String,Integer> namesMap = calendar.getDisplayNames(Calendar.MONTH, style, locale);
        if ( namesMap == null )
        {
            // getDisplayNames gives null when it has no names for this style and locale, so
            // callers get null rather than an empty array.
            return null;
        }
        
        // The array is sized by entry count and filled by month value, e.g. January (0) lands at
        // index 0 and December (11) at index 11.
        String[] names = new String[namesMap.size()];
        namesMap.forEach((name,index) -> putName(names, name, index)); 
        return names;
    }
    
    public static void putName(String[] names, String name, Integer index)
    {
        names[index] = name;
    }
}
