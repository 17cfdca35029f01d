/*
 * Owns the schema of the control SQLCipher database. onCreate builds every table for version 10 in
 * one transaction, while onUpgrade replays only the steps between the stored version and the
 * target version, also in one transaction. A single shared instance is created lazily from the
 * application context. onUpgrade stores the old version before its work starts, but stores the new
 * version, finish time and completion flag only after every step succeeds; the accessors can read
 * or overwrite these fields. A failure in either path rolls back its transaction and is rethrown.
 */
package unnamed;

import android.content.Context;
import android.database.SQLException;

import java.sql.Timestamp;

import net.sqlcipher.database.SQLiteDatabase;

public class ControlDatabaseHelper extends EncryptedDatabaseHelper {

	public static final String TAG = "md1";
	/**
	 * Sets the upper bound of both schema loops, so a step under a new case number runs only once
	 * this constant reaches that number.
	 */
	private static final int DATABASE_VERSION = 10;
	private static final String DATABASE_NAME = "ControlAgent.db";
	/**
	 * Declared volatile so that threads passing the unlocked check in getInstance see a fully
	 * constructed helper.
	 */
	public static volatile ControlDatabaseHelper instance = null;
	public Context context;
	public boolean upgradeCompleted = false;

	public String  lastUpgradeTime = "";

	/**
	 * -1 and the empty time string mean onUpgrade has not recorded an upgrade on this instance.
	 */
	public int newVersion = -1;

	public int oldVersion = -1;

	public static ControlDatabaseHelper getInstance() {
		if(instance == null) {
			synchronized (ControlDatabaseHelper.class) {
				// Checked again under the lock, so two threads racing past the first check still
				// create only one helper.
				if(instance == null)
					instance = new ControlDatabaseHelper(ControlApplication.getInstance(), DATABASE_NAME, null, DATABASE_VERSION);
			}
		}
		return instance;
	}

	public ControlDatabaseHelper(final Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {

		Logger.infoWithDetails(TAG, "Creating Control database " + db.getVersion() );

		try {
			db.beginTransaction();

			// The loop walks versions 1 to 10 in ascending order, whatever the order of the switch
			// cases, so the create steps run as 1, 2, 4, 7, 9; versions 3, 5, 6, 8 and 10 add
			// nothing to a new database.
			for(int i = 1; i <= DATABASE_VERSION; i++) {

				switch(i) {
				case 1:
					// If the database is closed, the step is skipped with only a log entry; the
					// loop goes on and the transaction still commits without those tables.
					if (db.isOpen()) {
						db.execSQL("CREATE TABLE main.action (action_type integer,action_id varchar, action_name varchar, publish_time date, action_data varchar,action_execution_time date,action_download_time date, action_priority integer, action_status varchar, action_result varchar, PRIMARY KEY (action_id,publish_time));");
						db.execSQL("CREATE TABLE main.uploadqueue (priority integer,message_type varchar,message_data varchar,message_creation_time varchar,last_message_upload_time varchar,message_upload_status varchar,error_code integer,error_description varchar, message_module varchar, PRIMARY KEY(message_module,message_type,message_creation_time));");
						db.execSQL("CREATE TABLE userprofile (key text,value text,PRIMARY KEY (key));");
						db.execSQL("CREATE TABLE main.completed_upload (message_module varchar, message_type varchar, crc integer, PRIMARY KEY(message_module, message_type));");
						db.execSQL("create table if not exists  module (module_id TEXT, module_name TEXT, module_version TEXT, module_msid TEXT, applicability TEXT, applicable_text TEXT, create_date TEXT, activation_date TEXT, deactivation_date TEXT, update_date TEXT)");
						db.execSQL("create table if not exists maas_roots (maas_root_id TEXT, maas_root_xml TEXT)");
					} else {
						Logger.errorWithDetails(TAG, "Control Database not open while creating version: " + i);
					}
					break;

				case 2:
					if (db.isOpen()) {
						db.execSQL("CREATE TABLE IF NOT EXISTS media (_id INTEGER PRIMARY KEY AUTOINCREMENT,_app_id TEXT,_name TEXT,_type TEXT,_source TEXT,_downloadUrl TEXT,_iconUrl TEXT,_desc TEXT,_publishTime REAL,_sha1 TEXT,_encsha1 INTEGER,_enckey INTEGER,_authrequired INTEGER,_username TEXT,_password INTEGER,_authType INTEGER,_data TEXT,_manifestdata TEXT,_size REAL,_status INTEGER,_error INTEGER,_reason TEXT, _filename TEXT,_creationTime REAL,_modifiedTime REAL,_actionIds TEXT,_marketAppId TEXT)");
						db.execSQL("CREATE TABLE IF NOT EXISTS download (_id INTEGER PRIMARY KEY AUTOINCREMENT,_mediaId TEXT,_downloadStatus INTEGER,_totalSize INTEGER,_percentage INTEGER,_notes TEXT,FOREIGN KEY (_mediaId) REFERENCES media(_app_id))");
					} else {
						Logger.errorWithDetails(TAG, "Control Database not open while creating version: " + i);
					}
					break;

				case 7:
					if (db.isOpen()) {
						db.execSQL("CREATE TABLE IF NOT EXISTS uploadlimit ( messageType TEXT PRIMARY KEY, uploadlimit INTEGER, currentcount INTEGER, lastuploadedcrc TEXT, lastUploadTime TEXT );");
					} else {
						Logger.errorWithDetails(TAG, "Control Database not open while creating version: " + i);
					}
					break;

				case 9:
					if (db.isOpen()) {
						db.execSQL("CREATE TABLE IF NOT EXISTS keyStore(doc_id TEXT PRIMARY KEY, enc_info BLOB NOT NULL);");
					} else {
						Logger.errorWithDetails(TAG, "Control Database not open while creating version: " + i);
					}
					break;

				case 4:
					if (db.isOpen()) {
						db.execSQL("CREATE TABLE IF NOT EXISTS action_req (  _id INTEGER PRIMARY KEY AUTOINCREMENT,  action_name TEXT,  action_req_id TEXT,  state TEXT,  version TEXT,  publish_date DATE,  expire_date DATE,  min_core_version TEXT )");
						db.execSQL("CREATE TABLE action_req_params (  action_req_id TEXT,  param_name TEXT,  param_value TEXT )");
						db.execSQL("CREATE TABLE action_req_dyn_params (  action_req_id TEXT,  type TEXT,  param_info CLOB )");
					}else {
						Logger.errorWithDetails(TAG, "Control Database not open while creating version: " + i);
					}
					break;
				}
			}

			// Runs inside the creation transaction, so if it throws, the tables just created are
			// rolled back as well.
			prepareKeyStatus();

			db.setTransactionSuccessful();

		} catch (SQLException e) {
			Logger.errorWithCause(TAG, e);
			// A SQLException is rethrown unchanged, while any other exception is wrapped in a
			// RuntimeException, so callers see every failure as unchecked.
			throw e;
		} catch(Exception e) {
			Logger.errorWithCause(TAG, e);
			throw new RuntimeException(e);
		} finally {
            // Runs on both success and failure; if setTransactionSuccessful was not reached, every
            // statement from this pass is discarded.
            db.endTransaction();
        }
        // Logged only when the creation committed.
        Logger.infoWithDetails(TAG, "Creating Control database complete");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Logger.infoWithDetails(TAG, "Upgrading control database from old version: "
                + oldVersion + ", new version: " + newVersion);
		
		Logger.logToUpgradeFile(TAG, "Upgrading Control database from old version: "
				+ oldVersion + ", new version: " + newVersion);
		
		// Stored before the try, so the starting version stays recorded even when the upgrade
		// throws.
		this.oldVersion = oldVersion;
		try {
			db.beginTransaction();
			// Only versions after the stored one run. Example: old 6 and new 10 run case 7
			// (uploadlimit), case 8 (onOpened), case 9 (keyStore, then onUpgraded) and case 10
			// (drop certItems), in that order.
			for (int i = oldVersion + 1; i <= newVersion; i++) {
				switch (i) {
					case 2:
						if (db.isOpen()) {
							db.execSQL("CREATE TABLE IF NOT EXISTS media (_id INTEGER PRIMARY KEY AUTOINCREMENT,_app_id TEXT,_name TEXT,_type TEXT,_source TEXT,_downloadUrl TEXT,_iconUrl TEXT,_desc TEXT,_publishTime REAL,_sha1 TEXT,_encsha1 INTEGER,_enckey INTEGER,_authrequired INTEGER,_username TEXT,_password INTEGER,_authType INTEGER,_data TEXT,_manifestdata TEXT,_size REAL,_status INTEGER,_error INTEGER,_reason TEXT, _filename TEXT,_creationTime REAL,_modifiedTime REAL,_actionIds TEXT,_marketAppId TEXT)");
							Logger.logToUpgradeFile(TAG, "V2 CREAT_MEDIA sql executed");

							db.execSQL("CREATE TABLE IF NOT EXISTS download (_id INTEGER PRIMARY KEY AUTOINCREMENT,_mediaId TEXT,_downloadStatus INTEGER,_totalSize INTEGER,_percentage INTEGER,_notes TEXT,FOREIGN KEY (_mediaId) REFERENCES media(_app_id))");
							Logger.logToUpgradeFile(TAG, "V2_CREAT_DOWNLOADS_TABLE sql executed");
						} else {
							Logger.errorWithDetails(TAG, "Control Database not open while executing upgrade for version " + i);
							Logger.logToUpgradeFile(TAG, "Control Database not open while executing upgrade for version " + i);
						}
						break;
					case 4:
						if (db.isOpen()) {
							db.execSQL("CREATE TABLE IF NOT EXISTS action_req (  _id INTEGER PRIMARY KEY AUTOINCREMENT,  action_name TEXT,  action_req_id TEXT,  state TEXT,  version TEXT,  publish_date DATE,  expire_date DATE,  min_core_version TEXT )");
							Logger.logToUpgradeFile(TAG, "V4_CREATE_ACTION_REQ sql executed");

							db.execSQL("CREATE TABLE action_req_params (  action_req_id TEXT,  param_name TEXT,  param_value TEXT )");
							Logger.logToUpgradeFile(TAG, "V4_CREATE_ACTION_REQ_PARAM sql executed");

							db.execSQL("CREATE TABLE action_req_dyn_params (  action_req_id TEXT,  type TEXT,  param_info CLOB )");
							Logger.logToUpgradeFile(TAG, "V4_CREATE_ACTION_REQ_PARAM sql executed");
						} else {
							Logger.errorWithDetails(TAG, "Database not open while executing upgrade for version " + i);
							Logger.logToUpgradeFile(TAG, "Control Database not open while executing upgrade for version " + i);
						}
						break;
					case 7:
						if (db.isOpen()) {
							db.execSQL("CREATE TABLE IF NOT EXISTS uploadlimit ( messageType TEXT PRIMARY KEY, uploadlimit INTEGER, currentcount INTEGER, lastuploadedcrc TEXT, lastUploadTime TEXT );");
							Logger.logToUpgradeFile(TAG, "V7_CREATE_UPLOAD_LIMITS_TABLE sql executed");
						} else {
							Logger.errorWithDetails(TAG, "Database not open while executing upgrade for version " + i);
							Logger.logToUpgradeFile(TAG, "Control Database not open while executing upgrade for version " + i);
						}
						break;

					case 9:
						if (db.isOpen()) {
							db.execSQL("CREATE TABLE IF NOT EXISTS keyStore(doc_id TEXT PRIMARY KEY, enc_info BLOB NOT NULL);");
							Logger.logToUpgradeFile(TAG, "V9_CREATE_KEY_STORE_TABLE sql executed");
						} else {
							Logger.errorWithDetails(TAG, "Database not open while executing upgrade for version " + i);
							Logger.logToUpgradeFile(TAG, "Control Database not open while executing upgrade for version " + i);
						}
						// The log entry and onUpgraded run whether or not the table step above was
						// skipped because the database was closed.
						Logger.logToUpgradeFile(TAG,"Database is Marked for rekey for version " + i);
						onUpgraded(db);
						break;
					case 8:
						Logger.logToUpgradeFile(TAG, "Database is Marked for rekey for version " + i);
						// Version 8 changes no schema; it only calls onOpened on this database.
						onOpened(db);
						break;
					case 10:
						if (db.isOpen()) {
							// Version 10 removes a table instead of creating one; IF EXISTS lets
							// this step pass on databases that never had that table.
							db.execSQL("DROP TABLE IF EXISTS certItems");
							Logger.logToUpgradeFile(TAG, "V10_DROP_CERT_TABLE sql executed");

						} else {
							Logger.errorWithDetails(TAG, "Database not open while executing upgrade for version " + i);
							Logger.logToUpgradeFile(TAG, "Control Database not open while executing upgrade for version " + i);
						}
						break;
				}
			}
			db.setTransactionSuccessful();
			// These three fields are set only after every step has succeeded, so a failed upgrade
			// leaves them at their earlier values.
			lastUpgradeTime = StringUtils.formatTimestamp(new Timestamp((System.currentTimeMillis())));
			this.newVersion = newVersion;
			upgradeCompleted = true;
		} catch (Exception e) {
			Logger.errorWithCause(TAG, e);
			Logger.logToUpgradeFileWithCause(TAG, "Exception while Upgrading Control Database", e);
			// Every failure is wrapped, including SQLException; the finally block still ends the
			// transaction and rolls it back.
			throw new RuntimeException(e);
		} finally {
			db.endTransaction();
		}
		// Reached only when no exception escaped, so these entries mark a committed upgrade.
		Logger.infoWithDetails(TAG, "Control Database upgrade completed.");
		Logger.logToUpgradeFile(TAG, "Control Database upgrade completed.");
	}

	/**
	 * Upgrades the database with the key supplied for this context.
	 */
	public synchronized void checkUpgrade() {
		// Synchronized on this helper, so only one thread at a time runs the upgrade through this
		// method.
		upgradeDatabase(DbKeyProvider.getInstance().getKey(context));
	}

	public String getLastUpgradeTime() {
		return lastUpgradeTime;
	}

	public int getOldVersion() {
		return oldVersion;
	}

	public int getNewVersion() {
		return newVersion;
	}

	public boolean isUpgradeCompleted() {
		return upgradeCompleted;
	}

	/**
	 * The setters overwrite what onUpgrade recorded; nothing else in this class resets these
	 * fields.
	 */
	public void setUpgradeCompleted(boolean upgradeCompleted) {
		this.upgradeCompleted = upgradeCompleted;
	}

	public void setLastUpgradeTime(String lastUpgradeTime) {
		this.lastUpgradeTime = lastUpgradeTime;
	}

	public void setOldVersion(int oldVersion) {
		this.oldVersion = oldVersion;
	}

	public void setNewVersion(int newVersion) {
		this.newVersion = newVersion;
	}
}
