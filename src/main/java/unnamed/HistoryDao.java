package unnamed;

import java.util.List;

/**
 * Browsing history kept in historyentity through SBContentProvider.
 */
public interface HistoryDao {

    void saveOrUpdate(BookmarkEntry entry);

    void updateFavicon(String iconURL, String url);

    List<BookmarkEntry> getAll();

    List<BookmarkEntry> getMostVisited(int limit);

    void resetCount(String url);

    void clearAll();

    BookmarkEntry getByUrl(String url);

    List<BookmarkEntry> search(String keyword);

    void deleteEntries(List<BookmarkEntry> items);

    void trimHistory(int limit);
}
