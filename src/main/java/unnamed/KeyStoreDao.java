/*
 * Stores EncryptionSpec values as byte blobs in the keyStore table of a SQLCipher database, keyed
 * by doc_id, behind the Cache2 put, remove and get methods. Each write runs in its own transaction
 * that commits only when the statement succeeds. Statement failures are logged with the thread id
 * and lock state, then swallowed, so a failed or empty lookup returns null.
 */
package unnamed;

import android.text.TextUtils;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class KeyStoreDao implements Cache2 {
	
	public static final String TAG = "ud0";

	public ControlDatabaseHelper dbHelper;
	
	public KeyStoreDao(ControlDatabaseHelper dbHelper) {
		this.dbHelper = dbHelper;
	}
	
	@Override
	public void put(String key, EncryptionSpec value) {	
		// A null or empty key, or a null value, skips the write entirely.
		if (!TextUtils.isEmpty(key) && null != value) {
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			database.beginTransaction();
	        try {
	            // The value goes in as the bytes from toBytes(), which get turns back into an
	            // EncryptionSpec through its byte-array constructor.
	            database.execSQL("INSERT OR REPLACE INTO keyStore ( doc_id , enc_info) values (?,?)",
	                    new Object[] { key, value.toBytes() });
	            database.setTransactionSuccessful();		            
	        } catch (Exception e) {
	        	Logger.errorWithDetails(TAG, "Exception in thread " + Thread.currentThread().getId() + " " + database.isDbLockedByCurrentThread());
				Logger.errorWithCause(TAG, e);
	        } finally {
	            // endTransaction commits only if setTransactionSuccessful was reached; after an
	            // exception the change is rolled back.
	            database.endTransaction();
	        }	        
		}
	}
	
	@Override
	public void remove(String key) {		
		// A null or empty key deletes nothing.
		if (TextUtils.isEmpty(key)) {
			return;
		}		
		SQLiteDatabase database = dbHelper.getWritableDatabase();	    
	    database.beginTransaction();
	    try {
	        database.execSQL("DELETE FROM keyStore WHERE doc_id = ?", new Object[] { key });
	        database.setTransactionSuccessful();		            
	    } catch (Exception e) {
	    	Logger.errorWithDetails(TAG, "Exception in thread " + Thread.currentThread().getId() + " " + database.isDbLockedByCurrentThread());
			Logger.errorWithCause(TAG, e);
	    }  finally {
	        database.endTransaction();
	    }
	}

	@Override
	public EncryptionSpec get(String key) {
		EncryptionSpec encryptionSpec = null;
		
		if (TextUtils.isEmpty(key)) {
			return encryptionSpec;
		}
		
		Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
        	database = dbHelper.getReadableDatabase();
        	cursor = database.rawQuery("SELECT * FROM keyStore WHERE doc_id = ?",
        			new String[]{key});   
        	// Only the first matching row is read; when no row matches, the result stays null.
        	if (null != cursor && cursor.moveToFirst()) {
        		encryptionSpec = new EncryptionSpec(cursor.getBlob(cursor.getColumnIndex("enc_info")));
        	}
        } catch (Exception e) {
        	// database is still null if opening it threw, so it is checked before the lock is
        	// queried.
        	Logger.errorWithDetails(TAG, "Exception in thread " + Thread.currentThread().getId() + " " + (null != database && database.isDbLockedByCurrentThread()));
			Logger.errorWithCause(TAG, e);
        } finally {
        	// The cursor is closed on every path, including after an exception.
        	if (null != cursor) {
        		cursor.close();
        	}
        }
        return encryptionSpec;
	}
}
