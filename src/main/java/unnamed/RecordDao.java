package unnamed;

import android.util.Pair;

import java.util.Collection;
import java.util.List;

/**
 * Access to stored BookmarkEntity records. setAdminBookmarks takes each entity paired with a String, and
 * findByName may return several matches.
 */
public interface RecordDao {
    void setAdminBookmarks(Collection<Pair<BookmarkEntity, String>> collection);

    void delete(BookmarkEntity bookmarkEntity);

    BookmarkEntity findById(int id);

    BookmarkEntity findBookmark(String title, boolean isAdmin, boolean isFolder, int parentId);

    void insert(BookmarkEntity bookmarkEntity);

    int countRecords(boolean shared);

    List<BookmarkEntity> listRecords(int dataType, boolean shared, boolean admin);

    void update(BookmarkEntity bookmarkEntity);

    void clearAll();

    void clearAllBookmarks();

    List<BookmarkEntity> findByName(String name);
}
