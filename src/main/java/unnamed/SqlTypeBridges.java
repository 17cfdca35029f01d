/*
 * At class load, checks whether java.sql.Date can be loaded and, only if it can, publishes Gson
 * date-type bridges for java.sql.Date and Timestamp together with Gson's SQL date, time and
 * timestamp adapter factories. When the class is missing, every bridge and factory field is null,
 * so callers must check SQL_TYPES_AVAILABLE or null before use. The second static block reads the
 * flag the first one sets, and source order runs them in that order.
 */
package unnamed;

import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter;
import com.google.gson.internal.sql.SqlTypesSupport;

import java.sql.Date;
import java.sql.Timestamp;

public final class SqlTypeBridges
{
    public static TypeAdapterFactory dateTypeAdapter;
    
    public static TypeAdapterFactory timeTypeAdapter;
    
    public static TypeAdapterFactory timestampTypeAdapter;
    
    /*
     * Whether the java.sql classes are present at runtime.
     */
    public static final boolean SQL_TYPES_AVAILABLE;
    
    static
    {
        // A temporary lets the final field be assigned exactly once, after the try/catch decides
        // its value.
        boolean AVAILABLE_;

        try
        {
            // Only java.sql.Date is probed, and Timestamp is used on the same result.
            Class.forName("java.sql.Date");
            AVAILABLE_ = true;
        }
        catch ( ClassNotFoundException cnfe )
        {
            AVAILABLE_ = false;
        }
        
        SQL_TYPES_AVAILABLE = AVAILABLE_;
    }
    
    public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> SQL_DATE_BRIDGE;
    public static DefaultDateTypeAdapter.DateType<? extends java.util.Date> SQL_TIMESTAMP_BRIDGE;

    static {
        if ( SQL_TYPES_AVAILABLE ) {
            /*
             * Only set when the java.sql classes are present.
             */
            
            SQL_DATE_BRIDGE = new DefaultDateTypeAdapter.DateType<Date>(Date.class) {

                @Override
                protected Date deserialize(java.util.Date date)
                {
                    // Keeps the same millisecond instant; e.g. getTime() of 0 gives the
                    // java.sql.Date for the epoch.
                    return new java.sql.Date(date.getTime());
                }
            };
            SQL_TIMESTAMP_BRIDGE = new DefaultDateTypeAdapter.DateType<Timestamp>(Timestamp.class) {

                @Override
                protected Timestamp deserialize(java.util.Date date)
                {
                    return new java.sql.Timestamp(date.getTime());
                }
            };
            dateTypeAdapter = SqlTypesSupport.DATE_FACTORY;
            timeTypeAdapter = SqlTypesSupport.TIME_FACTORY;
            timestampTypeAdapter = SqlTypesSupport.TIMESTAMP_FACTORY;
        } else {
            SQL_DATE_BRIDGE = null;
            SQL_TIMESTAMP_BRIDGE = null;
            dateTypeAdapter = null;
            timeTypeAdapter = null;
            timestampTypeAdapter = null;
        }
    }
}
