package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

/**
 * Records the domains the browser was allowed to visit (visiteddomainsentity), one row per
 * domain counting its visits, for the visited-sites upload.
 */
public class TrackingManager {
    public static final String TAG = "TrackingManager";
    public static TrackingManager instance;

    public static synchronized TrackingManager getInstance() {
        if (instance == null) {
            instance = new TrackingManager();
        }
        return instance;
    }

    /**
     * Counts a visit of the URL's domain. whitelistUri is the allowed-list entry that let it
     * through (null when its categories did), referrer the page it was embedded in.
     */
    public synchronized void trackAllowed(List<AppInfo> categories, String locationUri, String whitelistUri, String referrer) {
        String domain = Uri.parse(locationUri).getHost();
        if (domain == null) {
            return;
        }
        String now = String.valueOf(System.currentTimeMillis());
        ContentResolver resolver = ControlApplication.getInstance().getContentResolver();
        Cursor cursor = resolver.query(VisitedDomainsColumns.CONTENT_URI, new String[] {"mId", "mNumberOfVisits"},
                "mDomainName = ?", new String[] {domain}, null);
        try {
            ContentValues values = new ContentValues();
            values.put("mLastVisitAtTime", now);
            if (cursor != null && cursor.moveToFirst()) {
                values.put("mNumberOfVisits", cursor.getInt(1) + 1);
                resolver.update(VisitedDomainsColumns.withId(cursor.getLong(0)), values, null, null);
            } else {
                values.put("mDomainName", domain);
                values.put("mNumberOfVisits", 1);
                values.put("mFirstVisitAtTime", now);
                values.put("mCategories", categories == null ? "" : AppInfo.joinCategories(categories));
                values.put("mAllowedViaException", whitelistUri);
                values.put("mEmbeddedInDomain", referrer == null ? null : Uri.parse(referrer).getHost());
                resolver.insert(VisitedDomainsColumns.CONTENT_URI, values);
            }
            Logger.debugWithDetails(TAG, "Visit recorded for ", domain);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public synchronized void clear() {
        ControlApplication.getInstance().getContentResolver().delete(VisitedDomainsColumns.CONTENT_URI, null, null);
    }
}
