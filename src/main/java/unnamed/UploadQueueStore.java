/*
 * Persists upload messages in the uploadqueue table, using a database obtained from
 * ControlDatabaseHelper through the net.sqlcipher SQLiteDatabase API. Each write method opens the
 * writable database and runs one statement inside a transaction. It marks the transaction
 * successful only if the statement returns, and ends it in finally, so a failing statement is
 * rolled back. Reads rebuild UploadMessage objects from cursor rows. Every method skips its work
 * when the helper returns a null database, and errors inside the try blocks are logged, not
 * thrown.
 */
package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

public class UploadQueueStore implements ItemStore {

    /**
     * Supplies the database handle for every call; this class caches no handle.
     */
    public ControlDatabaseHelper dbHelper;
    public static String TAG = "un1";


    public UploadQueueStore(ControlDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public void clear() {
        // Called outside the try, so an exception while opening the database reaches the caller
        // and the finally block does not run.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            if (db != null) {
                db.beginTransaction();
                // Deletes every row in one statement. Because a failure rolls back, the table is
                // either emptied or left as it was.
                db.execSQL("delete from uploadqueue");
                db.setTransactionSuccessful();
            }

        } catch (Exception ex) {
            Logger.errorWithCause(TAG, ex);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }

    }

    @Override
    public void add(UploadMessage uploadMessage) {
        String messageData = uploadMessage.getMessageData();
        // A message without data is logged and dropped before the database is touched.
        if(messageData == null) {
            Logger.errorWithDetails(TAG, "upload message " + uploadMessage.getMessageModule() + " " + uploadMessage.getMessageType() + " has null data");
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            if (db != null) {
                // Updates only rows whose message_type and message_module match. If none match,
                // nothing changes and no row is inserted, so this call never creates a queue
                // entry. message_type and message_module are rewritten to the same values they are
                // matched on.
                String query = "update uploadqueue set priority = ? , message_type = ? , message_data = ? , message_creation_time = ? , last_message_upload_time = ? , message_upload_status = ? , error_code = ? , error_description = ? , message_module = ? where message_type = ? and message_module = ?";
                db.beginTransaction();


                // The order must match the placeholders: nine SET values, then type and module
                // again for the WHERE clause, eleven values in all.
                Object[] params = {uploadMessage.getPriority(),
                        uploadMessage.getMessageType(),
                        messageData,
                        uploadMessage.getCreationTime(),
                        uploadMessage.getLastUploadTime(),
                        uploadMessage.getUploadStatus(),
                        uploadMessage.getErrorCode(),
                        uploadMessage.getErrorDescription(),
                        uploadMessage.getMessageModule(),
                        uploadMessage.getMessageType(),
                        uploadMessage.getMessageModule()};


                db.execSQL(query, params);
                db.setTransactionSuccessful();

                // The reported size is the string length of the data, i.e. its character count.
                Logger.debugWithDetails(TAG, "updated " + uploadMessage.getMessageModule() + " " + uploadMessage.getMessageType() + " message of size " + messageData.length());


            }
        } catch (Exception ex) {
            Logger.errorWithCause(TAG, ex);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    @Override
    public void insert(String module, String messageType, String messageCreationTime) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            if (db != null) {
                // WHERE clause for db.delete. Every row matching all three values is removed, e.g.
                // module A, type T and creation time C removes each row with exactly those values,
                // and no match removes nothing.
                String query = "message_module = ? and message_type = ? and message_creation_time = ?";
                Logger.debugWithDetails(TAG, "delete: module=" + module + " type=" + messageType + " creationTime=" + messageCreationTime);
                String[] params = {module, messageType, messageCreationTime};
                db.beginTransaction();
                db.delete("uploadqueue", query, params);
                db.setTransactionSuccessful();

            }
        } catch (Exception ex) {
            Logger.errorWithCause(TAG, ex);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    @Override
    public List<UploadMessage> getAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<UploadMessage> unsyncedMessages = new ArrayList<>();

        try {
            if (db != null) {
                Logger.debugWithDetails(TAG, "getting upload messages");
                // Reads only rows with priority 1; message_upload_status is not selected.
                String query = "select priority,message_type,message_data, message_creation_time, last_message_upload_time,error_code, error_description, message_module from uploadqueue where priority = 1";
                cursor = db.rawQuery(query, null);

                // An empty result skips the loop, leaving the returned list empty.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // The column indexes below follow the order of the SELECT list, so reordering
                    // the query requires changing the indexes too.
                    while (!cursor.isAfterLast()) {
                        int priority = cursor.getInt(0);
                        String messageType = cursor.getString(1);
                        String messageData = cursor.getString(2);
                        String messageCreationTime = cursor.getString(3);
                        String lastUploadTime = cursor.getString(4);
                        int errorCode = cursor.getInt(5);
                        String errorDescription = cursor.getString(6);
                        String messageModule = cursor.getString(7);


                        // The argument order differs from the SELECT order: module is passed
                        // second, and false is passed as the seventh argument.
                        UploadMessage uploadMessage = new UploadMessage(priority, messageModule, messageType, messageData, messageCreationTime, lastUploadTime, false, errorCode, errorDescription);
                        unsyncedMessages.add(uploadMessage);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception ex) {
            Logger.errorWithCause(TAG, ex);
        } finally {
            // The cursor is closed even when reading fails; the database itself is not closed
            // here.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Holds whatever rows were read before any error, so a failure partway through the loop
        // returns a partial list.
        return unsyncedMessages;
    }

    @Override
    public void remove(UploadMessage uploadMessage) {
        String messageData = uploadMessage.getMessageData();

        if(messageData == null) {
            Logger.errorWithDetails(TAG, "upload message " + uploadMessage.getMessageModule() + " " + uploadMessage.getMessageType() + " has null data");
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        try {
            if (db != null) {
                // Inserts a new row. If the values clash with a uniqueness constraint of the
                // table, SQLite deletes the clashing row and inserts this one. Which columns are
                // unique is set by the table definition.
                String query = "insert or replace into uploadqueue (priority, message_type, message_data, " +
                        "message_creation_time, last_message_upload_time, message_upload_status, error_code, error_description, " +
                        "message_module) " +
                        " values (?,?,?,?,?,?,?,?,?)";
                db.beginTransaction();


                // Nine values, in the same order as the column list above.
                Object[] params = {uploadMessage.getPriority(),
                        uploadMessage.getMessageType(),
                        messageData,
                        uploadMessage.getCreationTime(),
                        uploadMessage.getLastUploadTime(),
                        uploadMessage.getUploadStatus(),
                        uploadMessage.getErrorCode(),
                        uploadMessage.getErrorDescription(),
                        uploadMessage.getMessageModule()};


                db.execSQL(query, params);
                db.setTransactionSuccessful();

                Logger.debugWithDetails(TAG, "saved " + uploadMessage.getMessageModule() + " " + uploadMessage.getMessageType() + " message of size " + messageData.length());


            }
        } catch (Exception ex) {
            Logger.errorWithCause(TAG, ex);
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    @Override
    public List<UploadMessage> getUnsynced() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<UploadMessage> unsyncedMessages = new ArrayList<>();

        try {
            if (db != null) {
                Logger.debugWithDetails(TAG, "getting upload messages");
                // Unlike getAll, this reads every row regardless of priority.
                String query = "select priority,message_type,message_data, message_creation_time, last_message_upload_time,error_code, error_description, message_module from uploadqueue";
                cursor = db.rawQuery(query, null);

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        int priority = cursor.getInt(0);
                        String messageType = cursor.getString(1);
                        String messageData = cursor.getString(2);
                        String messageCreationTime = cursor.getString(3);
                        String lastUploadTime = cursor.getString(4);
                        int errorCode = cursor.getInt(5);
                        String errorDescription = cursor.getString(6);
                        String messageModule = cursor.getString(7);


                        UploadMessage uploadMessage = new UploadMessage(priority, messageModule, messageType, messageData, messageCreationTime, lastUploadTime, false, errorCode, errorDescription);
                        unsyncedMessages.add(uploadMessage);
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception ex) {
            Logger.errorWithCause(TAG, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return unsyncedMessages;

    }

    @Override
    public boolean contains(String messageType, String messageModule){
        boolean result = false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            if (db != null) {
                Logger.debugWithDetails(TAG, "Getting upload messages of: " + messageType + ", " + messageModule);
                String query = "SELECT message_type FROM uploadqueue WHERE message_type = ? and message_module = ?";
                // Only the presence of a matching row matters; the message_type value it reads is
                // not used.
                cursor = db.rawQuery(query, new String[]{messageType, messageModule});

                // Any match, one row or many, gives true. An error leaves result false, so a
                // failed query looks the same as no match.
                if (cursor != null && cursor.getCount() > 0){
                    result = true;
                }
            }
        } catch (Exception ex) {
            Logger.errorWithCause(TAG, ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
