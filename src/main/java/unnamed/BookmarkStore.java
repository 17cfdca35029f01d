package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bookmarks and bookmark folders in bookmarkentity, read and written through SBContentProvider.
 * A BookmarkEntity's type is its parent folder id and isShared marks a folder; each of the user
 * and admin trees hangs under a root folder that has no parent.
 */
public class BookmarkStore {

    public final Context context;

    public BookmarkStore(Context context) {
        this.context = context;
    }

    public void insert(BookmarkEntity bookmark) {
        Uri uri = context.getContentResolver().insert(BookmarkContract.CONTENT_URI,
                ContentValuesMapper.toBookmarkValues(bookmark));
        if (uri != null) {
            bookmark.setId((int) ContentUris.parseId(uri));
        }
    }

    /**
     * Inserts an admin bookmark under the folders named by folderPath ("a/b"), below the admin
     * root, creating the folders that are missing. An empty or null path puts it in the root.
     */
    public void insertBookmark(BookmarkEntity bookmark, String folderPath) {
        int parentId = countRecords(true);
        if (!TextUtils.isEmpty(folderPath)) {
            for (String name : folderPath.split("/")) {
                if (name.isEmpty()) {
                    continue;
                }
                BookmarkEntity folder = findBookmark(name, true, true, parentId);
                if (folder == null) {
                    folder = new BookmarkEntity(name, null, true, true);
                    folder.setType(parentId);
                    insert(folder);
                }
                parentId = folder.getId();
            }
        }
        bookmark.setType(parentId);
        insert(bookmark);
    }

    public BookmarkEntity findById(int id) {
        List<BookmarkEntity> found = query("mId = ?", new String[] {String.valueOf(id)});
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Bookmarks (not folders) whose title or URL contains name.
     */
    public List<BookmarkEntity> findByName(String name) {
        return query("mIsFolder = 0 AND (mTitle LIKE ? OR mUrl LIKE ?)",
                new String[] {"%" + name + "%", "%" + name + "%"});
    }

    /**
     * The entry with this title and kind in folder parentId, or null.
     */
    public BookmarkEntity findBookmark(String title, boolean isAdmin, boolean isFolder, int parentId) {
        List<BookmarkEntity> found = query("mTitle = ? AND mIsAdmin = ? AND mIsFolder = ? AND mParentId = ?",
                new String[] {title, isAdmin ? "1" : "0", isFolder ? "1" : "0", String.valueOf(parentId)});
        return found.isEmpty() ? null : found.get(0);
    }

    public void update(BookmarkEntity bookmark) {
        context.getContentResolver().update(BookmarkContract.buildUriWithId(bookmark.getId()),
                ContentValuesMapper.toBookmarkValues(bookmark), null, null);
    }

    /**
     * Deletes the entry; a folder's contents go with it (ON DELETE CASCADE).
     */
    public void delete(BookmarkEntity bookmark) {
        context.getContentResolver().delete(BookmarkContract.CONTENT_URI, "mId = ?",
                new String[] {String.valueOf(bookmark.getId())});
    }

    /**
     * The id of the user or admin root folder, created when missing.
     */
    public synchronized int countRecords(boolean isAdmin) {
        List<BookmarkEntity> roots = query("mParentId IS NULL AND mIsFolder = 1 AND mIsAdmin = ?",
                new String[] {isAdmin ? "1" : "0"});
        if (!roots.isEmpty()) {
            return roots.get(0).getId();
        }
        BookmarkEntity root = new BookmarkEntity(isAdmin ? "ROOT_ADMINBOOKMARK_FOLDER" : "ROOT_USERBOOKMARK_FOLDER",
                null, isAdmin, true);
        insert(root);
        return root.getId();
    }

    /**
     * The entries of folder parentId of the user or admin tree, folders first, then by title;
     * with foldersOnly just the folders.
     */
    public List<BookmarkEntity> listRecords(int parentId, boolean isAdmin, boolean foldersOnly) {
        return query("mParentId = ? AND mIsAdmin = ?" + (foldersOnly ? " AND mIsFolder = 1" : ""),
                new String[] {String.valueOf(parentId), isAdmin ? "1" : "0"});
    }

    /**
     * Deletes the user's bookmarks and folders; the user root stays.
     */
    public void clearAll() {
        context.getContentResolver().delete(BookmarkContract.CONTENT_URI, "mIsAdmin = 0 AND mParentId IS NOT NULL",
                null);
    }

    /**
     * Deletes the admin bookmarks and folders; the admin root stays.
     */
    public void clearAdminBookmarks() {
        context.getContentResolver().delete(BookmarkContract.CONTENT_URI, "mIsAdmin = 1 AND mParentId IS NOT NULL",
                null);
    }

    /**
     * Deletes every bookmark and folder, roots included.
     */
    public void clearAllBookmarks() {
        context.getContentResolver().delete(BookmarkContract.CONTENT_URI, null, null);
    }

    public final List<BookmarkEntity> query(String selection, String[] selectionArgs) {
        List<BookmarkEntity> bookmarks = new ArrayList<BookmarkEntity>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(BookmarkContract.CONTENT_URI,
                new String[] {"mId", "mTitle", "mUrl", "mIsAdmin", "mParentId", "mIsFolder"}, selection,
                selectionArgs, "mIsFolder DESC, mTitle COLLATE NOCASE");
        if (cursor == null) {
            return bookmarks;
        }
        try {
            while (cursor.moveToNext()) {
                BookmarkEntity bookmark = new BookmarkEntity(cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3) == 1, cursor.getInt(5) == 1);
                bookmark.setId(cursor.getInt(0));
                bookmark.setType(cursor.isNull(4) ? 0 : cursor.getInt(4));
                bookmarks.add(bookmark);
            }
        } finally {
            cursor.close();
        }
        return bookmarks;
    }
}
