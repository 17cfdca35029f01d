package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** S7: the wipe (WipeDataTask) of bookmarks, history, frequent sites, recent searches, downloads and preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class)
public class WipeTest {

    private static final Uri SUGGESTIONS =
            Uri.parse("content://com.zalrenex.maas360.android.securebrowser.searchsuggestions/suggestions");

    @Before
    public void setUp() {
        BrowserDataTestSupport.setUp();
    }

    private static int count(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void wipeLeavesNoBrowserData() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        BookmarkManager facade = BrowserFacade.getInstance();
        BookmarkEntity mine = new BookmarkEntity("Mine", "https://m.example.test/", false, false);
        mine.setType(facade.getRootId(false));
        facade.addBookmark(mine);
        facade.updateBookmark(new BookmarkEntry("M", "https://m.example.test/", 1L, null));
        facade.registerListener(new SiteRecord("https://m.example.test/", 1L, "M", "m.example.test", null));
        facade.setSetting("secret query");
        context.getSharedPreferences("EXIT_PREF", Context.MODE_PRIVATE).edit().putBoolean("x", true).commit();
        android.content.ContentValues download = new android.content.ContentValues();
        download.put("URL", "https://m.example.test/f.pdf");
        context.getContentResolver().insert(DownloadManager.DOWNLOADS_URI, download);
        // SearchRecentSuggestions saves a query on a thread of its own: wait until it has landed.
        for (int i = 0; i < 100 && count(context, SUGGESTIONS) == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, count(context, SUGGESTIONS));

        new WipeDataTask().doInBackground(true, false, false);

        assertEquals(0, count(context, SUGGESTIONS));
        assertEquals(0, count(context, DownloadManager.DOWNLOADS_URI));
        assertNull(facade.getBookmark("https://m.example.test/"));
        assertTrue(facade.getChildren(facade.getRootId(false), false, false).isEmpty());
        assertTrue(VisitedSiteService.getInstance().fetchEvents(8).isEmpty());
        assertTrue(context.getSharedPreferences("EXIT_PREF", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    @Test
    public void taskWithoutTheWipeFlagKeepsBrowserData() {
        BookmarkManager facade = BrowserFacade.getInstance();
        facade.updateBookmark(new BookmarkEntry("M", "https://m.example.test/", 1L, null));

        new WipeDataTask().doInBackground(false, false, false);

        assertEquals("M", facade.getBookmark("https://m.example.test/").getTitle());
    }
}
