package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J7 and the new-tab page: history, frequently visited sites, recent searches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class)
public class HistoryTest {

    private BookmarkManager facade;

    @Before
    public void setUp() {
        BrowserDataTestSupport.setUp();
        facade = BrowserFacade.getInstance();
    }

    private void visit(String title, String url, long time) {
        BookmarkEntry entry = new BookmarkEntry(title, url, time, null);
        facade.updateBookmark(entry);
        facade.registerListener(new SiteRecord(url, time, title, entry.getDomain(), null));
    }

    @Test
    public void visitsAreListedNewestFirstCountedAndDeleted() {
        visit("A", "https://a.example.test/", 1000L);
        visit("B", "https://b.example.test/", 2000L);
        visit("A", "https://a.example.test/", 3000L);
        facade.saveReferer("https://a.example.test/icon.png", "https://a.example.test/");

        // A revisit moves the page to the top.
        List<BookmarkEntry> history = facade.listBookmarks();
        assertEquals(2, history.size());
        assertEquals("https://a.example.test/", history.get(0).getUrl());
        BookmarkEntry a = facade.getBookmark("https://a.example.test/");
        assertEquals(2, a.getCount());
        assertEquals("https://a.example.test/icon.png", a.getFavIconUrl());

        // Frequent sites: most visited first, with the favicon recorded for the page.
        List<SiteRecord> frequent = VisitedSiteService.getInstance().fetchEvents(8);
        assertEquals("https://a.example.test/", frequent.get(0).getUrl());
        assertEquals(2, frequent.get(0).getFrequency());
        assertEquals("https://a.example.test/icon.png", frequent.get(0).getFavIconUrl());
        VisitedSiteService.getInstance().remove(frequent.get(0));
        assertEquals(1, VisitedSiteService.getInstance().fetchEvents(8).size());

        // Delete one entry, then clear all.
        facade.saveBookmarks(Collections.singletonList(a));
        assertNull(facade.getBookmark("https://a.example.test/"));
        assertEquals(1, facade.listBookmarks().size());
        facade.flushBookmarks();
        assertTrue(facade.listBookmarks().isEmpty());
    }
}
