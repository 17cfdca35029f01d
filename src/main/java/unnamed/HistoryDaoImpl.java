/*
 * Keeps browsing history rows behind a content resolver at HistoryContract.CONTENT_URI and hands
 * out one lazily created shared instance. saveOrUpdate, updateFavicon and resetCount first find
 * the row with getByUrl and then update it by its id, or insert a new row in the save case. Each
 * read maps rows to BookmarkEntry with fromCursor. trimHistory takes the newest-first list from
 * getAll and passes the tail to deleteEntries. Most methods log and swallow exceptions and return
 * an empty list or null. clearAll and deleteEntries let exceptions propagate.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class HistoryDaoImpl implements HistoryDao {
    public final static String TAG = "y30";
    private final static String HISTORY_DAO_LOCK = "HISTORY_DAO_LOCK";
    public static HistoryDao instance;

    public ControlApplication context = ControlApplication.getInstance();

    /**
     * The null check runs inside the synchronized block, so concurrent first calls create only one
     * instance.
     */
    public static HistoryDao getInstance() {
        synchronized (HISTORY_DAO_LOCK) {
            if (instance == null) {
                instance = new HistoryDaoImpl();
            }
        }
        return instance;
    }

    @Override
    public void saveOrUpdate(final BookmarkEntry b) {
        try {
            // The visit count always comes from the stored row, so any count already on b is
            // overwritten: a stored count of 3 becomes 4, and a new URL starts at 1.
            BookmarkEntry exist = getByUrl(b.getUrl());
            if (exist != null) {
                b.setCount(exist.getCount() + 1);
                ContentValues values = ContentValuesMapper.toFavoriteValues(b);
                // The update targets the matched row's id URI, so only that one row changes even
                // when other rows share the URL.
                context.getContentResolver().update(HistoryContract.getUriForId(exist.getId()), values, null, null);
            } else {
                b.setCount(1);
                ContentValues values = ContentValuesMapper.toFavoriteValues(b);
                context.getContentResolver().insert(HistoryContract.CONTENT_URI, values);
            }
        }catch (Exception e) {
            // A failure is only logged, so the caller gets no sign that the save did not happen.
            Logger.errorWithCauseAndDetails(TAG, e, "Error creating and updating history");
        }
    }

    @Override
    public void updateFavicon(String iconURL, String url) {
        try {
            BookmarkEntry exist = getByUrl(url);
            // Only an existing entry gets the favicon; an unknown URL is ignored without inserting
            // a row.
            if (exist != null) {
                exist.setFavIconUrl(iconURL);
                ContentValues values = ContentValuesMapper.toFavoriteValues(exist);
                context.getContentResolver().update(HistoryContract.getUriForId(exist.getId()), values, null, null);
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Can't update favicon ");
        }
    }

    @Override
    public List<BookmarkEntry> getAll() {
        List<BookmarkEntry> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows come newest first by mTimestamp, and trimHistory depends on this order to drop
            // the oldest rows.
            cursor = context.getContentResolver().query(HistoryContract.CONTENT_URI, null, null, null, "mTimestamp DESC");
            // The count check keeps moveToFirst and the do-while off an empty cursor; after that
            // every row is read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    BookmarkEntry b = fromCursor(cursor);
                    items.add(b);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Error querying history");
        } finally {
            // The cursor is closed in finally, so it is released when a query or mapping step
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    @Override
    public List<BookmarkEntry> getMostVisited(int limit) {
        List<BookmarkEntry> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows come with the highest mCount first.
            cursor = context.getContentResolver().query(HistoryContract.CONTENT_URI, null, null, null, "mCount DESC");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int counter = 0;
                do {
                    BookmarkEntry b = fromCursor(cursor);
                    items.add(b);
                    counter++;
                } while (cursor.moveToNext() && counter < limit);
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Error querying history");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    @Override
    public void resetCount(String url) {
        try {
            BookmarkEntry exist = getByUrl(url);
            if (exist != null) {
                // The row is kept and only its count drops to 0, which moves it to the end of the
                // getMostVisited order.
                exist.setCount(0);
                ContentValues values = ContentValuesMapper.toFavoriteValues(exist);
                context.getContentResolver().update(HistoryContract.getUriForId(exist.getId()), values, null, null);
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Can't update count ");
        }
    }

    @Override
    public void clearAll() {
        // Deletes every history row.
        context.getContentResolver().delete(HistoryContract.CONTENT_URI, null, null);
    }

    @Override
    public BookmarkEntry getByUrl(final String url) {
        List<BookmarkEntry> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Matches the URL exactly; only the first row the provider returns is mapped, so
            // duplicate URLs resolve to that one.
            cursor = ControlApplication.getInstance().getContentResolver().query(HistoryContract.CONTENT_URI, null,
                              "mUrl=?", new String[]{url}, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                BookmarkEntry b = fromCursor(cursor);
                items.add(b);
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Error querying policy");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Null means no row matched or the query failed.
        return items.size() > 0 ? items.get(0) : null;
    }

    @Override
    public List<BookmarkEntry> search(String keyword) {
        List<BookmarkEntry> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The keyword is wrapped in % for a substring match and bound to both placeholders; %
            // or _ inside the keyword act as wildcards, and a null keyword becomes the text
            // "%null%".
            String[] whereClause = new String[]{"%" + keyword + "%", "%" + keyword + "%"};

            cursor = ControlApplication.getInstance().getContentResolver().query(HistoryContract.CONTENT_URI, null,
                         "mTitle LIKE ? or mUrl LIKE ?",
                         whereClause,
                         "mTimestamp");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    BookmarkEntry b = fromCursor(cursor);
                    items.add(b);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Error querying policy");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return items;
    }


    @Override
    public void deleteEntries(List<BookmarkEntry> items) {
        if (items != null) {
            for (BookmarkEntry b : items) {
                // Issues one delete per entry, matched on mId, with the id bound as a string: id 5
                // binds as "5".
                context.getContentResolver().delete(HistoryContract.CONTENT_URI,
                        "mId = ?", new String[]{b.getId() + ""});
            }
        }
    }

    @Override
    public void trimHistory(final int limit) {
        List<BookmarkEntry> items = getAll();
        // With limit 100 and 120 entries, indexes 99 to 119 are deleted (21 entries), so 99 newest
        // entries remain.
        if (items != null && items.size() >= limit) {
            List<BookmarkEntry> deleteItems = new ArrayList<>();
            for (int i = limit - 1; i < items.size(); i++) {
                deleteItems.add(items.get(i));
            }
            deleteEntries(deleteItems);
        }
    }


    public static final BookmarkEntry fromCursor(final Cursor c) {
        // Columns 0 to 3 are read by position, so the provider's column order must stay fixed, and
        // column 2 must hold numeric text for Long.valueOf. Count and favicon are looked up by
        // column name.
        BookmarkEntry b = new BookmarkEntry(c.getInt(3), c.getString(1), c.getString(0), Long.valueOf(c.getString(2)));
        b.setCount(c.getInt(c.getColumnIndex("mCount")));
        b.setFavIconUrl(c.getString(c.getColumnIndex("mFavIconURL")));
        return b;
    }
}
