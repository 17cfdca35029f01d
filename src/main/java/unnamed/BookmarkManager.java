package unnamed;

import com.zalrenex.maas360.android.securebrowser.data.entities.AuthCredentialsEntity;

import java.util.List;

/**
 * The browser's stored data as the screens see it: bookmarks and folders (BookmarkEntity),
 * history (BookmarkEntry), frequent sites, recent searches and saved HTTP credentials.
 */
public interface BookmarkManager {

    BookmarkEntry getBookmark(String url);

    void saveReferer(String favIconUrl, String url);

    List<BookmarkEntry> listBookmarks();

    List<BookmarkEntity> getChildren(int parentId, boolean isAdmin, boolean foldersOnly);

    BookmarkEntity getBookmarkById(int id);

    List<LinkItem> getAllEntries(String query);

    void resetSettings();

    void clearHistory();

    List<AuthCredentialsEntity> getCredentials(String host);

    void saveBookmarks(List<BookmarkEntry> bookmarks);

    BookmarkEntity findBookmark(String title, boolean isAdmin, boolean isFolder, int parentId);

    void saveCredentials(AuthCredentialsEntity credentials);

    void flushBookmarks();

    void setSetting(String query);

    int getRootId(boolean isAdmin);

    void deleteBookmark(BookmarkEntity bookmark);

    void updateBookmark(BookmarkEntry entry);

    void addBookmark(BookmarkEntity bookmark);

    void updateBookmark(BookmarkEntity bookmark);

    void clearCredentials();

    void registerListener(SiteRecord site);
}
