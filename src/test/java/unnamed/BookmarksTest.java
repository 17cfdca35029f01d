package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J6: bookmarks and folders through BrowserFacade, BookmarkManager2 and SBContentProvider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class)
public class BookmarksTest {

    private BookmarkManager facade;

    @Before
    public void setUp() {
        BrowserDataTestSupport.setUp();
        facade = BrowserFacade.getInstance();
    }

    private BookmarkEntity add(String title, String url, boolean folder, int parentId) {
        BookmarkEntity bookmark = new BookmarkEntity(title, url, false, folder);
        bookmark.setType(parentId);
        facade.addBookmark(bookmark);
        return facade.findBookmark(title, false, folder, parentId);
    }

    private static List<String> titles(List<BookmarkEntity> bookmarks) {
        List<String> titles = new ArrayList<>();
        for (BookmarkEntity bookmark : bookmarks) {
            titles.add(bookmark.getTitle());
        }
        return titles;
    }

    @Test
    public void addEditMoveAndDeleteInFolders() {
        int root = facade.getRootId(false);
        assertEquals(root, facade.getRootId(false));
        assertNotEquals(root, facade.getRootId(true));

        BookmarkEntity work = add("Work", null, true, root);
        add("News", "https://news.example.test/", false, root);
        BookmarkEntity wiki = add("Wiki", "https://wiki.example.test/", false, work.getId());

        // Folders first, then by title; the chooser sees folders only.
        assertEquals(Arrays.asList("Work", "News"), titles(facade.getChildren(root, false, false)));
        assertEquals(Arrays.asList("Work"), titles(facade.getChildren(root, false, true)));
        assertEquals(work.getId(), facade.getBookmarkById(wiki.getId()).getType());

        // Edit: rename and move to the root folder.
        wiki.setTitle("Wiki home");
        wiki.setType(root);
        facade.updateBookmark(wiki);
        assertEquals(Arrays.asList("Work", "News", "Wiki home"), titles(facade.getChildren(root, false, false)));

        // Deleting a folder deletes what it holds.
        BookmarkEntity inner = add("Inner", "https://inner.example.test/", false, work.getId());
        facade.deleteBookmark(work);
        assertNull(facade.getBookmarkById(inner.getId()));
        assertEquals(Arrays.asList("News", "Wiki home"), titles(facade.getChildren(root, false, false)));
    }

    @Test
    public void adminBookmarksGoIntoTheirFoldersAndSurviveClearingUserBookmarks() {
        BookmarkEntity intranet = new BookmarkEntity("Intranet", "https://intranet.example.test/", true, false);
        BookmarkEntity portal = new BookmarkEntity("Portal", "https://portal.example.test/", true, false);
        BookmarkManager2.getInstance().setAdminBookmarks(Arrays.asList(
                new Pair<>(intranet, "Corp/HR"), new Pair<>(portal, "")));
        add("Mine", "https://mine.example.test/", false, facade.getRootId(false));

        int adminRoot = facade.getRootId(true);
        BookmarkEntity corp = facade.findBookmark("Corp", true, true, adminRoot);
        BookmarkEntity hr = facade.findBookmark("HR", true, true, corp.getId());
        assertEquals(Arrays.asList("Intranet"), titles(facade.getChildren(hr.getId(), true, false)));
        assertEquals(Arrays.asList("Corp", "Portal"), titles(facade.getChildren(adminRoot, true, false)));

        facade.clearHistory();
        assertTrue(facade.getChildren(facade.getRootId(false), false, false).isEmpty());
        assertEquals(2, facade.getChildren(adminRoot, true, false).size());

        // A new policy replaces the admin bookmarks.
        BookmarkManager2.getInstance().setAdminBookmarks(Arrays.asList(new Pair<>(
                new BookmarkEntity("Only", "https://only.example.test/", true, false), (String) null)));
        assertEquals(Arrays.asList("Only"), titles(facade.getChildren(adminRoot, true, false)));
    }

    /** A folder deleted while it is shown: its path is built without spinning on the missing id. */
    @Test
    public void pathOfAFolderNoLongerStoredEnds() throws Exception {
        BookmarkEntity work = add("Work", null, true, facade.getRootId(false));
        facade.deleteBookmark(work);

        BookmarksTabFragment tab = new BookmarksTabFragment();
        Thread walk = new Thread(() -> tab.buildFolderPath(work.getId(), false));
        walk.setDaemon(true);
        walk.start();
        walk.join(10000);
        assertFalse(walk.isAlive());
        assertTrue(tab.folderPath.isEmpty());
    }
}
