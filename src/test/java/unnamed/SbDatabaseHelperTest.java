package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** P1: SBContentProvider's URIs and selections, and SbDatabaseHelper's upgrade of old files. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class)
public class SbDatabaseHelperTest {

    private Context context;

    @Before
    public void setUp() {
        BrowserDataTestSupport.setUp();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void versionOneFileIsUpgradedKeepingItsBookmarks() {
        File file = context.getDatabasePath("database.db");
        file.getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE bookmarkentity (mId INTEGER PRIMARY KEY AUTOINCREMENT, mTitle TEXT, mUrl TEXT, mIsAdmin INTEGER)");
        old.execSQL("INSERT INTO bookmarkentity (mTitle, mUrl, mIsAdmin) VALUES ('Mine', 'https://m.example.test/', 0), ('Corp', 'https://c.example.test/', 1)");
        old.execSQL("CREATE TABLE historyentity (mUrl TEXT NOT NULL, mTitle TEXT NOT NULL, mTimestamp INTEGER, mId INTEGER PRIMARY KEY AUTOINCREMENT)");
        old.setVersion(1);
        old.close();

        BookmarkManager facade = BrowserFacade.getInstance();
        assertEquals(1, facade.getRootId(false));
        assertEquals(2, facade.getRootId(true));
        assertEquals("Mine", facade.getChildren(1, false, false).get(0).getTitle());
        assertEquals("Corp", facade.getChildren(2, true, false).get(0).getTitle());
        // Step 7 added the favicon columns.
        facade.updateBookmark(new BookmarkEntry("T", "https://t.example.test/", 5L, "https://t.example.test/i.png"));
        assertEquals("https://t.example.test/i.png", facade.getBookmark("https://t.example.test/").getFavIconUrl());
        assertEquals(7, SbDatabaseHelper.getInstance(context).getWritableDatabase().getVersion());
    }

    @Test
    public void failedUpgradeDoesNotOpenTheOldSchema() {
        File file = context.getDatabasePath("database.db");
        file.getParentFile().mkdirs();
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE bookmarkentity (mId INTEGER PRIMARY KEY AUTOINCREMENT, mTitle TEXT, mUrl TEXT, mIsAdmin INTEGER)");
        // Step 2 gives titles a UNIQUE constraint, so this pair makes the upgrade fail.
        old.execSQL("INSERT INTO bookmarkentity (mTitle, mUrl, mIsAdmin) VALUES ('Mine', 'https://m.example.test/', 0), ('Mine', 'https://n.example.test/', 0)");
        old.setVersion(1);
        old.close();

        try {
            SbDatabaseHelper.getInstance(context).getWritableDatabase();
            throw new AssertionError("opened at the old schema");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void rowUrisAndFiltersSelectTheirRows() {
        ContentValues values = new ContentValues();
        values.put("mUrl", "https://x.example.test/");
        values.put("mTitle", "Example X");
        values.put("mTimestamp", 1L);
        Uri row = context.getContentResolver().insert(HistoryContract.CONTENT_URI, values);
        assertEquals(HistoryContract.getUriForId(1), row);

        values.put("mTitle", "Renamed");
        assertEquals(1, context.getContentResolver().update(row, values, null, null));
        Cursor cursor = context.getContentResolver().query(HistoryContract.CONTENT_URI, new String[] {"mTitle"},
                "mUrl = ?", new String[] {"https://x.example.test/"}, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Renamed", cursor.getString(0));
        cursor.close();

        assertEquals(1, context.getContentResolver().delete(row, null, null));
        try {
            context.getContentResolver().query(Uri.parse("content://com.zalrenex.maas360.android.securebrowser.provider/nosuchtable"),
                    null, null, null, null);
            throw new AssertionError("unknown table accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
