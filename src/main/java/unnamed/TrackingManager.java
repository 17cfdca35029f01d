package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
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

    /**
     * The visited domains recorded so far, for the visited-links upload (UploadMessageHelper).
     */
    public synchronized List<SiteSettingEntity> getVisitedDomains() {
        List<SiteSettingEntity> domains = new ArrayList<SiteSettingEntity>();
        Cursor cursor = ControlApplication.getInstance().getContentResolver().query(VisitedDomainsColumns.CONTENT_URI,
                new String[] {"mDomainName", "mNumberOfVisits", "mCategories", "mAllowedViaException", "mEmbeddedInDomain",
                        "mFirstVisitAtTime", "mLastVisitAtTime"}, null, null, null);
        try {
            while (cursor != null && cursor.moveToNext()) {
                SiteSettingEntity domain = new SiteSettingEntity();
                domain.domainName = cursor.getString(0);
                domain.numberOfVisits = cursor.getInt(1);
                domain.categories = cursor.getString(2);
                domain.allowedViaException = cursor.getString(3);
                domain.embeddedInDomain = cursor.getString(4);
                domain.firstVisitAtTime = cursor.getString(5);
                domain.lastVisitAtTime = cursor.getString(6);
                domains.add(domain);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return domains;
    }

    /**
     * Deletes the given domains once they are uploaded.
     */
    public synchronized void deleteVisitedDomains(List<SiteSettingEntity> domains) {
        ContentResolver resolver = ControlApplication.getInstance().getContentResolver();
        for (SiteSettingEntity domain : domains) {
            resolver.delete(VisitedDomainsColumns.CONTENT_URI, "mDomainName = ?", new String[] {domain.domainName});
        }
    }

    public synchronized void clear() {
        ControlApplication.getInstance().getContentResolver().delete(VisitedDomainsColumns.CONTENT_URI, null, null);
    }
}
