package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Frequently visited sites in frequentvisitedsiteentity, through SBContentProvider: each visit
 * of a URL raises its frequency by one.
 */
public class VisitedSiteDao {

    public final Context context;

    public VisitedSiteDao(Context context) {
        this.context = context;
    }

    /**
     * Records the favicon URL of the site url.
     */
    public void store(String favIconUrl, String url) {
        Cursor cursor = context.getContentResolver().query(FrequentSiteContract.CONTENT_URI, new String[] {"mId"},
                "mUrl = ?", new String[] {url}, null);
        if (cursor == null) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("mFavIconUrl", favIconUrl);
            while (cursor.moveToNext()) {
                context.getContentResolver().update(FrequentSiteContract.buildItemUri(cursor.getLong(0)), values, null,
                        null);
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * The limit most visited sites, most frequent first, the latest first among equals.
     */
    public List<SiteRecord> fetchEvents(int limit) {
        List<SiteRecord> sites = new ArrayList<SiteRecord>();
        Cursor cursor = context.getContentResolver().query(FrequentSiteContract.CONTENT_URI,
                new String[] {"mId", "mUrl", "mLastViewedTimestamp", "mTitle", "mFavIconUrl", "frequency"}, null, null,
                "frequency DESC, mLastViewedTimestamp DESC LIMIT " + limit);
        if (cursor == null) {
            return sites;
        }
        try {
            while (cursor.moveToNext()) {
                SiteRecord site = new SiteRecord(cursor.getString(1), cursor.getLong(2), cursor.getString(3), null,
                        cursor.getString(4));
                site.id = cursor.getInt(0);
                site.frequency = cursor.getInt(5);
                sites.add(site);
            }
        } finally {
            cursor.close();
        }
        return sites;
    }

    public void flush() {
        context.getContentResolver().delete(FrequentSiteContract.CONTENT_URI, null, null);
    }

    /**
     * Counts one visit of the site: a known URL gets frequency + 1 and the new time and title,
     * a new one is stored with frequency 1.
     */
    public void add(SiteRecord record) {
        long id = 0;
        int frequency = 0;
        String favIconUrl = record.getFavIconUrl();
        Cursor cursor = context.getContentResolver().query(FrequentSiteContract.CONTENT_URI,
                new String[] {"mId", "frequency", "mFavIconUrl"}, "mUrl = ?", new String[] {record.getUrl()}, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    id = cursor.getLong(0);
                    frequency = cursor.getInt(1);
                    if (favIconUrl == null) {
                        favIconUrl = cursor.getString(2);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        record.frequency = frequency + 1;
        record.favIconUrl = favIconUrl;
        ContentValues values = ContentValuesMapper.toMostVisitedValues(record);
        if (id == 0) {
            context.getContentResolver().insert(FrequentSiteContract.CONTENT_URI, values);
        } else {
            context.getContentResolver().update(FrequentSiteContract.buildItemUri(id), values, null, null);
        }
    }

    public void remove(SiteRecord record) {
        context.getContentResolver().delete(FrequentSiteContract.CONTENT_URI, "mUrl = ?",
                new String[] {record.getUrl()});
    }
}
