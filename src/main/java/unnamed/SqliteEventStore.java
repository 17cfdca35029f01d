/*
 * Stores analytics events in event_table of a SQLCipher database obtained from DatabaseHelper.
 * Each write opens its own transaction, marks it successful once its statement returns without
 * throwing, and ends it in finally. Exceptions are logged rather than thrown, so callers see a
 * failure as a null cursor, false or 0. buildSegmentationCursor puts a built segmentation row in
 * front of an existing event cursor.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.MatrixCursor;
import android.database.MergeCursor;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class SqliteEventStore implements EventStore {
    public static final String TAG;
    public final DatabaseHelper dbHelper;

    public SqliteEventStore(DatabaseHelper databaseHelper) {
        this.dbHelper = databaseHelper;
    }

    @Override
    public Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.dbHelper.getReadableDatabase();
            // Returns null when no readable database is available or the query throws, so callers
            // must handle null; a non-null cursor is the caller's to close.
            if (database != null) {
                cursor = database.query("event_table", projection, selection, selectionArgs, groupBy, having, orderBy);
            }
        } catch (Exception e) {
            Logger.errorWithDetails(TAG, "Exception while getting events cursor to report data");
        }
        return cursor;
    }

    @Override
    public boolean deleteAllEvents() {
        boolean deleted = false;
        Logger.infoWithDetails(TAG, "Deleting all data");
        SQLiteDatabase database = null;
        int answer = 0;
        try {
            database = this.dbHelper.getWritableDatabase();
            if (database != null) {
                database.beginTransaction();
                // A null where clause deletes every row; the method returns true only if at least
                // one row went, so an already empty table also gives false.
                answer = database.delete("event_table", null, null);
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logger.errorWithDetails(TAG, "Exception while deleting all key value data");
        } finally {
            if (database != null) {
                // endTransaction commits if setTransactionSuccessful ran and otherwise rolls back;
                // it is skipped when getWritableDatabase threw, since database is still null then.
                database.endTransaction();
            }
        }
        if (answer > 0) {
            deleted = true;
        }
        return deleted;
    }

    @Override
    public int deleteEvents(String whereClause, String[] whereArgs) {
        int answer = 0;
        SQLiteDatabase database = null;
        try {
            database = this.dbHelper.getWritableDatabase();
            if (database != null) {
                database.beginTransaction();
                answer = database.delete("event_table", whereClause, whereArgs);
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logger.errorWithDetails(TAG, "Exception while deleting All event before last response time");
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        // A result of 0 means either that no row matched or that the delete failed; the two cases
        // are not told apart.
        return answer;
    }

    @Override
    public MergeCursor buildSegmentationCursor(Context context, String[] projection, long segmentValue, android.database.Cursor eventDataCursor) {
        try {
            // Builds the segmentation string by plain concatenation, e.g. package a.b,
            // segmentValue 7, projection[1] x and projection[2] y give a.b7xy; projection needs at
            // least three entries.
            String segment = context.getPackageName() + segmentValue + projection[1] + projection[2];
            MatrixCursor matrixCursor = new MatrixCursor(eventDataCursor.getColumnNames());
            Object[] obj = new Object[eventDataCursor.getColumnCount()];
            // All other columns of the extra row stay null; a cursor without a segmentation column
            // gives index -1, the array store throws, and null is returned.
            obj[eventDataCursor.getColumnIndex("segmentation")] = segment;
            matrixCursor.addRow(obj);
            // The built row comes first, followed by every row of eventDataCursor.
            return new MergeCursor(new android.database.Cursor[]{matrixCursor, eventDataCursor});
        } catch (Exception e) {
            Logger.errorWithDetails(TAG, "Exception while getting matrix cursor to report data");
            return null;
        }
    }

    @Override
    public boolean insertEvent(AnalyticsEvent event) {
        boolean inserted = true;
        SQLiteDatabase database = null;
        long answer = -1;
        try {
            ContentValues values;
            database = this.dbHelper.getWritableDatabase();
            if (database != null) {
                database.beginTransaction();
                values = new ContentValues();
                values.put("epoch_time", Long.valueOf(event.getEpochTime()));
                values.put("name", event.getName());
                values.put("count", Integer.valueOf(event.getCount()));
                values.put("sum", Long.valueOf(event.getSum()));
                values.put("segmentation", event.getSegmentation());
                answer = database.insert("event_table", null, values);
                // insert returns -1 when the row could not be written; the transaction is still
                // marked successful, and no row is added.
                if (answer == -1) {
                    Logger.warnWithDetails(TAG, "Event data couldn't be added: ", event.toString());
                }
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while inserting event data: ", event.toString());
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        // answer also stays -1 when the database is null or an exception occurs before insert
        // returns, so those cases report false as well.
        if (answer <= -1) {
            inserted = false;
        }
        return inserted;
    }

    static {
        TAG = "tv";
    }
}
