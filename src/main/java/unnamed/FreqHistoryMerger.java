package unnamed;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Carries the visit counts of frequentvisitedsiteentity over to the mCount column of the matching
 * historyentity rows.
 */
public class FreqHistoryMerger {
    public static final String TAG = "FreqHistoryMerger";

    public static void mergeTables() {
        try {
            SQLiteDatabase database = SbDatabaseHelper.getInstance(ControlApplication.getInstance()).getWritableDatabase();
            database.execSQL("UPDATE historyentity SET mCount = (SELECT MAX(f.frequency) FROM frequentvisitedsiteentity f WHERE f.mUrl = historyentity.mUrl) WHERE mUrl IN (SELECT mUrl FROM frequentvisitedsiteentity)");
            Logger.infoWithDetails(TAG, "Merged frequent sites into history");
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while merging frequent sites into history");
        }
    }
}
