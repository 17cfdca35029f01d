/*
 * A lazily created singleton RecordDao that forwards each call to the BookmarkStore taken from
 * BookmarkDatabase.getInstance() at construction. setAdminBookmarks is the only method that
 * combines steps: it clears the admin bookmarks and then inserts each given pair.
 */
package unnamed;

import android.util.Pair;

import java.util.Collection;
import java.util.List;

public class BookmarkManager2 implements RecordDao {

    public static RecordDao instance;
    public BookmarkStore bookmarks;
    public static final String TAG = "wb";

    public BookmarkManager2() {
        bookmarks = BookmarkDatabase.getInstance();
    }

    public static RecordDao getInstance() {
        // String literals are interned, so any synchronized block in the process on this same
        // literal shares this lock; the null check inside it means concurrent first calls create
        // one instance.
        synchronized ("BOOKMARK_SERVICE_LOCK") {
            if (instance == null) {
                instance = new BookmarkManager2();
            }
        }
        return instance;
    }

    @Override
    public void setAdminBookmarks(Collection<Pair<BookmarkEntity, String>> bookmarks) {
        // Here `bookmarks` is the parameter collection, which shadows the store field of the same
        // name.
        Logger.infoWithDetails(TAG, "SetAdminBookmarkTask bookmarks size is " + bookmarks.size());
        // Clearing comes before the inserts, so an empty collection still removes the admin
        // bookmarks and adds none.
        clearAdminBookmarks();
        for (Pair<BookmarkEntity, String> bookmarksContextPair : bookmarks) {
            // first is the bookmark and second is the package name that insertBookmark stores with
            // it.
            insertBookmark(bookmarksContextPair.first, bookmarksContextPair.second);
        }
    }

    @Override
    public void insert(BookmarkEntity record) {
        bookmarks.insert(record);
    }

    @Override
    public BookmarkEntity findById(int id) {
        return bookmarks.findById(id);
    }

    @Override
    public List<BookmarkEntity> findByName(String name) {
        return bookmarks.findByName(name);
    }

    public void insertBookmark(BookmarkEntity bookmark, String packageName) {
        bookmarks.insertBookmark(bookmark, packageName);
    }

    @Override
    public BookmarkEntity findBookmark(String title, boolean isAdmin, boolean isFolder, int parentId) {
        return bookmarks.findBookmark(title, isAdmin, isFolder, parentId);
    }

    @Override
    public void update(BookmarkEntity bookmark) {
        bookmarks.update(bookmark);
    }

    @Override
    public void delete(BookmarkEntity bookmark) {
        bookmarks.delete(bookmark);
    }

    @Override
    public int countRecords(boolean flag) {
        return bookmarks.countRecords(flag);
    }

    @Override
    public List<BookmarkEntity> listRecords(int count, boolean isAdmin, boolean includeAdmin) {
        return bookmarks.listRecords(count, isAdmin, includeAdmin);
    }

    @Override
    public void clearAll() {
        bookmarks.clearAll();
    }

    public void clearAdminBookmarks() {
        bookmarks.clearAdminBookmarks();
    }

    @Override
    public void clearAllBookmarks() {
        bookmarks.clearAllBookmarks();
    }

}
