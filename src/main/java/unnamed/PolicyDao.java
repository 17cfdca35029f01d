/*
 * Stores a single policy record through the application's ContentResolver at
 * PolicyContract.CONTENT_URI and hands out one shared instance as a ConfigSource. setConfig
 * replaces the stored row by deleting all rows before inserting, getConfig reads the first row
 * back, and reset deletes everything.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class PolicyDao implements ConfigSource {
    public static final String TAG = "nx0";
    public static ConfigSource instance;
    public ControlApplication database;
    public PolicyDao() {
        database = ControlApplication.getInstance();
    }

    public static ConfigSource getInstance() {
        // Locks on an interned string literal, so any code synchronizing on the same literal
        // shares this lock.
        synchronized("POLICY_DAO_LOCK") {
            if(null == instance) {
                instance = new PolicyDao();
            }

            return instance;
        }
    }

    public void setConfig(PolicyEntity data) {
        final ContentValues values = ContentValuesMapper.toPolicyValues(data);
        database.getContentResolver().delete(PolicyContract.CONTENT_URI, null, null);
        database.getContentResolver().insert(PolicyContract.CONTENT_URI, values);
    }

    @Override
    public PolicyEntity getConfig() {
        Cursor policyCursor = null;
        List<PolicyEntity> entries = new ArrayList<>();
        try {
            policyCursor = database.getContentResolver().query(PolicyContract.CONTENT_URI,null,null,null,null);
            // Only the first row is read; a null or empty cursor, or any exception while querying,
            // ends in null.
            if(policyCursor != null && policyCursor.getCount()>0){
                policyCursor.moveToFirst();
                entries.add(readPolicy(policyCursor));
                if (entries.size() > 0) {
                    return entries.get(0);
                }
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Error querying policy");
        } finally {
            if (policyCursor!=null) {
                policyCursor.close();
            }
        }
        return null;
    }

    public static final PolicyEntity readPolicy(Cursor cursor) {
        // Column 1 goes to the first constructor argument and column 0 to the second, so the
        // provider's column order matters.
        return new PolicyEntity(cursor.getString(1), cursor.getString(0));
    }

    @Override
    public void reset() {
        database.getContentResolver().delete(PolicyContract.CONTENT_URI, null, null);
    }
}
