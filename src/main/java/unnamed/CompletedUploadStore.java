/*
 * Persists one CRC per message module and type in the completed_upload table of the helper's
 * SQLCipher database. Reads and writes each run inside their own transaction, and database errors
 * inside the try blocks are logged rather than thrown, so callers see either a default result or
 * no effect.
 */
package unnamed;

import android.database.Cursor;

import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class CompletedUploadStore implements CompletedUploadDao {

  public ControlDatabaseHelper dbHelper = null;

    public static final String TAG = "gi";

  public CompletedUploadStore(ControlDatabaseHelper inDbHelper) {
    dbHelper = inDbHelper;
  }

  @Override
  public void clear() {
    Logger.debugWithDetails(TAG, "deleteAll");

    // Opening the database happens outside the try, so a failure here reaches the caller instead
    // of being logged.
    SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
    try {
      if (writableDb != null) {
        writableDb.beginTransaction();
        writableDb.execSQL("delete from completed_upload");

        writableDb.setTransactionSuccessful();
      }
    } catch (Exception e) {
      Logger.errorWithCauseAndDetails(TAG, e,
          "Error deleting all completed payloads");
    } finally {
      if (writableDb != null) {
        // If setTransactionSuccessful has not run, endTransaction rolls the delete back.
        writableDb.endTransaction();
      }
    }
  }

  @Override
  public void insertAll(List<CompletedUpload> payloads) {
    try {
      // Each payload commits in its own transaction, so a failure partway keeps earlier rows; the
      // catch also covers a null list.
      for (CompletedUpload payload : payloads) {
        insertCompletedUpload(payload);
      }
    } catch (Exception e) {
      Logger.errorWithCause(TAG, e);
    }
  }

  @Override
  public long getCrc(String rcvMessageModule, String rcvMessageType) {
    Logger.debugWithDetails(TAG, "getCRC: module=" + rcvMessageModule + 
                            " type=" + rcvMessageType);

    long returnValue = 0;
    Cursor cursor = null;

    try {
      SQLiteDatabase readableDb = dbHelper.getReadableDatabase();

      final String sqlQuery = 
        "select crc from completed_upload " +
        "where message_type = ? " +
        "and message_module = ?";

      // Order matches the placeholders: message_type first, then message_module.
      final String[] sqlParams = { rcvMessageType, rcvMessageModule };
      
      readableDb.beginTransaction();
      try {
        cursor = readableDb.rawQuery(sqlQuery, sqlParams);
        // Only the first row is read; with no row, or on any error, the method returns 0, which
        // callers cannot tell apart from a stored CRC of 0.
        if (cursor.getCount() > 0) {
          cursor.moveToFirst();

          returnValue = cursor.getLong(0);
        }
      } finally {
        readableDb.endTransaction();
      }
    } catch (Exception e) {
      Logger.errorWithCauseAndDetails(TAG, e, "Error querying crc");
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    Logger.debugWithDetails(TAG, "getCRC: returnValue=" + returnValue);

    return returnValue;
  }

  public void insertCompletedUpload(CompletedUpload payload) {
    Logger.debugWithDetails(TAG, "insertCompletedUpload: " + payload);

    SQLiteDatabase writableDb = dbHelper.getWritableDatabase();
    try {
      if (writableDb != null) {
        // Insert or replace overwrites an existing row when the new one conflicts with a
        // uniqueness constraint on the table.
        final String sql = 
          "insert or replace into completed_upload " +
          "(message_module, message_type, crc) values " +
          "(?,?,?)";

        final Object[] bindingArgs = {
          payload.getModule(),
          payload.getType(),
          payload.getCrc()};

        writableDb.beginTransaction();
        writableDb.execSQL(sql, bindingArgs);
        writableDb.setTransactionSuccessful();
      }
    } catch (Exception e) {
      Logger.errorWithCauseAndDetails(TAG, e, 
          "insertCompletedUpload: Error inserting completed upload ");
    } finally {
      if (writableDb != null) {
        writableDb.endTransaction();
      }
    }
  }
}
