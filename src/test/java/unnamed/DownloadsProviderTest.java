package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** P2 and J8: the downloads table behind DownloadsProvider and the state stored as an ordinal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class)
public class DownloadsProviderTest {

    private static final Uri DOWNLOADS = Uri.parse("content://com.zalrenex.maas360.securebrowser.android.downloads/downloads");

    private ContentResolver resolver;

    @Before
    public void setUp() {
        BrowserDataTestSupport.setUp();
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private Uri insert(String url, DownloadState state) {
        ContentValues values = new ContentValues();
        values.put("URL", url);
        values.put("FILE_PATH", "/tmp/" + url.hashCode());
        values.put("DISPLAY_NAME", "file.pdf");
        values.put("STATE", state.ordinal());
        return resolver.insert(DOWNLOADS, values);
    }

    private DownloadRequest read(Uri row) {
        Cursor cursor = resolver.query(row, DownloadColumns.PROJECTION, null, null, null);
        try {
            assertTrue(cursor.moveToFirst());
            return DownloadRequest.fromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    @Test
    public void stateChangesAreStoredAndListedWithoutCancelledOnes() {
        Uri first = insert("https://d.example.test/a.pdf", DownloadState.NOT_STARTED);
        Uri second = insert("https://d.example.test/b.pdf", DownloadState.ONGOING);
        assertEquals(DownloadState.NOT_STARTED, read(first).getState());

        ContentValues values = new ContentValues();
        values.put("STATE", DownloadState.COMPLETE.ordinal());
        values.put("COMPLETED_BYTES", 42L);
        assertEquals(1, resolver.update(first, values, null, null));
        DownloadRequest done = read(first);
        assertEquals(DownloadState.COMPLETE, done.getState());
        assertEquals(42L, done.getCompletedBytes());
        assertTrue(done.scheduledTime > 0);

        values.put("STATE", DownloadState.USER_CANCELLED.ordinal());
        resolver.update(second, values, null, null);
        Cursor listed = resolver.query(DOWNLOADS, DownloadColumns.PROJECTION,
                new QueryBuilder().column("STATE").notEqualTo(DownloadState.USER_CANCELLED.ordinal()).toString(),
                null, "SCHEDULED_TIME asc");
        assertEquals(1, listed.getCount());
        listed.close();

        // Clear all.
        assertEquals(2, resolver.delete(DOWNLOADS, null, null));
        Cursor empty = resolver.query(DOWNLOADS, DownloadColumns.PROJECTION, null, null, null);
        assertFalse(empty.moveToFirst());
        empty.close();
    }

    @Test
    public void clearingAllNotifiesObserversOfTheTable() {
        insert("https://d.example.test/a.pdf", DownloadState.COMPLETE);
        final List<Uri> changed = new ArrayList<>();
        resolver.registerContentObserver(DOWNLOADS, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changed.add(uri);
            }
        });

        assertEquals(1, resolver.delete(DOWNLOADS, null, null));
        assertEquals(Arrays.asList(DOWNLOADS), changed);
    }
}
