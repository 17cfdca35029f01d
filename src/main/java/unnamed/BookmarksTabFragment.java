/*
 * Shows one folder of the bookmark tree at a time as a list, with an empty-state label and a title
 * naming the current folder. populateList is the central step: it records the folder id, refills
 * the shared bookmarks list from BrowserFacade, rebuilds the adapter and recomputes folderPath by
 * walking stored parent links. Entries whose isShared() is true act as folders: tapping one
 * descends, and tapping the synthetic ".." row goes up. Tapping any other entry opens its URL in
 * the current tab. tabId decides whether the admin tree is shown, and only the non-admin tree gets
 * the edit and delete context menu.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrenex.maas360.android.securebrowser.presentation.AddEditBookmarkActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;

import java.util.ArrayList;
import java.util.List;

public class BookmarksTabFragment extends Fragment {
    public ListView folderList = null;
    public TextView emptyView = null;
    /**
     * Id of the folder on display; populateList, loadFolder and navigateUp overwrite it, and the
     * delete, back and refresh paths reload from it.
     */
    public int currentFolderId;
    public TextView folderNameView = null;
    public BookmarkAdapter adapter;
    /**
     * Backing list handed to the adapter; populateList clears and refills it, so list positions
     * index straight into it.
     */
    public List<BookmarkEntity> bookmarks = new ArrayList<BookmarkEntity>();
    /**
     * Titles from just below the tree root down to the current folder; the last element becomes
     * the visible folder name.
     */
    public List<String> folderPath = new ArrayList<String>();
    /**
     * "admin" selects the admin tree; set in onCreate and defaulted again in onCreateView if still
     * null.
     */
    public String tabId = null;
    /**
     * Synthetic ".." row shown first inside non-top folders; it is recognised by reference, not by
     * content.
     */
    public BookmarkEntity rootBookmark;
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Logger.infoWithDetails("BookmarksTabFragment","onItemClick called");
            BookmarkEntity selected = bookmarks.get(position);
            if (selected.isShared()) {
                ((WebBrowserActivity) getActivity()).setToolbarsVisible(true);
                // Reference comparison, so only the exact synthetic row navigates up.
                if (selected == rootBookmark) {
                    navigateUp();
                } else {
                    folderPath.add(selected.getDisplayTitle());
                    // Descends using the entry's own isAdmin flag rather than tabId.
                    populateList(selected.getId(), selected.isAdmin());
                }
            } else {
                String url = selected.getUrl();
                // Entries without a URL do nothing when tapped.
                if (url != null) {
                    WebBrowserTabFragment currentTab = TabController.getInstance()
                            .getCurrentTab();
                    if (currentTab.hasFrequentFragment()) {
                        currentTab.dismissFrequentFragment();
                    }
                    TabController.getInstance().getCurrentTab().navigateTo(Uri.parse(url));
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an initialised TabController nothing here can run, so the hosting activity is
        // finished and setup stops.
        if (!TabController.getInstance().isInitialized()){
            getActivity().finish();
            return;
        }
        // Offline mode forces the admin tree; otherwise the TAB_ID argument decides, and a missing
        // arguments bundle means admin.
        if(PolicyFacadeImpl.getInstance().isOffline()){
            tabId="admin";
        }else {
            tabId = getArguments() != null ? getArguments().getString("TAB_ID") : "admin";
        }
        // Built once per fragment so the click listener can match it by reference.
        rootBookmark = new BookmarkEntity("..",
                "",
                "admin".equals(tabId), true);
        rootBookmark.setType(-1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_layout, container, false);
        folderList = (ListView) view.findViewById(R.id.folder_list);
        folderList.setOnItemClickListener(itemClickListener);

        // The empty label is created in code and added to the list's parent, because ListView only
        // toggles the visibility of an empty view that already sits in the hierarchy.
        emptyView = new TextView(getActivity());
        emptyView.setText(R.string.Bookmark_No_Bookmarks_Added);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(20f);
        ((ViewGroup) folderList.getParent()).addView(emptyView);
        // Layout params exist only once addView has run, so the height is changed afterwards to
        // fill the parent.
        ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        emptyView.setLayoutParams(lp);
        folderList.setEmptyView(emptyView);
        folderNameView = (TextView) view.findViewById(R.id.folder_name);

        // Covers a non-null arguments bundle that lacks TAB_ID, where getString returns null.
        if (this.tabId == null) {
            this.tabId = "admin";
        }

        boolean isAdmin = this.tabId.equals("admin");
        currentFolderId = BrowserFacade.getInstance().getRootId(isAdmin);
        populateList(currentFolderId, isAdmin);
        // Long-press edit and delete are offered only in the non-admin tree.
        if (!isAdmin) {
            registerForContextMenu(folderList);
        }

        return view;
    }

    /**
     * Walks parent links from folderId up to the root, inserting each title at the front, so the
     * root's own title is never added. Example: folder 7 with parent 3, whose parent is root 1,
     * yields [title of 3, title of 7]. A folder missing from storage stops the walk and leaves a
     * partial path. It adds to whatever folderPath already holds, so callers clear it first.
     */
    public final void buildFolderPath(int folderId, boolean isAdmin) {
        BookmarkManager provider = BrowserFacade.getInstance();
        int rootId = provider.getRootId(isAdmin);
        while (folderId != rootId) {
            BookmarkEntity folder = provider.getBookmarkById(folderId);
            if (folder != null) {
                folderPath.add(0, folder.getDisplayTitle());
                // getType() holds the parent folder id here, not a kind of entry.
                folderId = folder.getType(); //Parent Folder ID
            } else {
                break;
            }
        }
    }

    /**
     * Asks for confirmation; on Yes it calls clearHistory, empties the breadcrumb and shows the
     * non-admin root. The manager is fetched once, when the dialog is built.
     */
    public final void confirmClearAll() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(R.string.Bookmarks_ClearAllBookmarkDialogMessage);
        alertDialog.setPositiveButton(R.string.Dialog_Confirm_Yes,
                new DialogInterface.OnClickListener() {
                    public BookmarkManager bookmarkManager = BrowserFacade
                            .getInstance();

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        this.bookmarkManager.clearHistory();
                        int rootId = this.bookmarkManager.getRootId(false);
                        folderPath.clear();
                        populateList(rootId, false);
                    }
                });
        alertDialog.setNegativeButton(R.string.Dialog_Confirm_No, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog confirmationDialog = alertDialog.create();
        confirmationDialog.show();
    }

    /**
     * id is the context-menu row id, used as an adapter position. The entry is read once to choose
     * the folder or bookmark message, then read again on Yes before deletion, after which the
     * current folder reloads in the non-admin tree.
     */
    public final void confirmDelete(final long id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        BookmarkEntity bookmark = (BookmarkEntity) this.adapter
                .getItem((int) id);
        if (bookmark.isShared()) {
            alertDialog.setMessage(R.string.Bookmarks_ClearFolderDialogMessage);
        } else {
            alertDialog.setMessage(R.string.Bookmarks_ClearBookmarkDialogMessage);
        }

        alertDialog.setPositiveButton(R.string.Dialog_Confirm_Yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BrowserFacade.getInstance().deleteBookmark(
                                (BookmarkEntity) BookmarksTabFragment.this.adapter
                                        .getItem((int) id));
                        populateList(currentFolderId, false);
                    }
                });
        alertDialog.setNegativeButton(R.string.Dialog_Confirm_No, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog confirmationDialog = alertDialog.create();
        confirmationDialog.show();
    }

    /**
     * The result for request code 501 is delivered to the hosting activity, not to this fragment,
     * because the activity starts it.
     */
    public final void openEditBookmark(long id) {
        BookmarkEntity bookmark = (BookmarkEntity) this.adapter
                .getItem((int) id);
        Intent addBookmarkIntent = new Intent(getActivity(), AddEditBookmarkActivity.class);
        addBookmarkIntent.putExtra("BOOKMARK", bookmark);
        addBookmarkIntent.putExtra("BOOKMARK_ACTION",
                103);
        getActivity().startActivityForResult(addBookmarkIntent, 501);
    }

    public final String currentFolderName() {
        // Returns an empty string at the root, since buildFolderPath never adds the root's title.
        if (folderPath == null || folderPath.isEmpty()) {
            return "";
        } else {
            return folderPath.get(folderPath.size() - 1);
        }
    }

    /**
     * Moves to the current folder's parent, read from getType(), and drops the last title before
     * populateList rebuilds the path.
     */
    public void navigateUp() {
        boolean showAdmin = this.tabId.equals("admin");
        currentFolderId = BrowserFacade.getInstance().getBookmarkById(currentFolderId).getType();
        if (!folderPath.isEmpty()) {
            this.folderPath.remove(folderPath.size() - 1);
        }
        populateList(currentFolderId, showAdmin);
    }

    /**
     * Back handling: when close-on-back is set, the tab is closed whether or not the folder
     * exists. If the current folder no longer exists, the error is logged and the tree root is
     * reloaded in either case. Otherwise, with close-on-back off, control returns from the
     * bookmarks view.
     */
    public void updateBrowserState() {
        boolean showAdmin = this.tabId.equals("admin");
        BookmarkEntity bookmark = BrowserFacade.getInstance().getBookmarkById(currentFolderId);

        if (bookmark == null) {
            if (PolicyFacadeImpl.getInstance().getSettings().isCloseOnBack()) {
                ((WebBrowserActivity) getActivity()).exitOrCloseTab();
            }
            Logger.errorWithDetails("BookmarksTabFragment", "No bookmark found in DB with ID: " + currentFolderId);
            loadFolder(BrowserFacade.getInstance().getRootId(showAdmin));
        } else {
            if (PolicyFacadeImpl.getInstance().getSettings().isCloseOnBack()) {
                ((WebBrowserActivity) getActivity()).exitOrCloseTab();
            } else {
                ((WebBrowserActivity) getActivity()).goBackFromBookmarks();
            }
        }
    }

    /**
     * Sets the folder and repopulates. An IllegalStateException is logged with the current
     * thread's name and then rethrown, so callers still see it.
     */
    public void loadFolder(int id) {
        currentFolderId = id;
        boolean showAdmin = this.tabId.equals("admin");
        try {
            populateList(id, showAdmin);
        } catch (IllegalStateException e) {
            Logger.errorWithCauseAndDetails("BookmarksTabFragment", e,
                    "Exception in refreshing bookmarks on thread: " + Thread.currentThread());
            throw e;
        }
    }

    /**
     * Reloads the folder on show, so changes made elsewhere appear.
     */
    public void refreshCurrentTab() {
        loadFolder(currentFolderId);
    }

    /**
     * Redraws rows from the existing bookmarks list without fetching anything again.
     */
    public void notifyDataChanged() {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        MenuInflater inflater = getActivity().getMenuInflater();

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        BookmarkEntity bookmark = (BookmarkEntity) this.adapter.getItem(info.position);
        // Rows with id 0 get no context menu at all.
        if(bookmark.getId() == 0){
            return;
        }
        menu.setHeaderTitle(bookmark.getDisplayTitle());
        inflater.inflate(R.menu.bookmark_context_menu, menu);

        // Listeners are bound per inflated item; each handler reads its row from the clicked
        // item's own menu info.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() == R.id.menuBookmarkEdit) {
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                        openEditBookmark(info.id);
                        return true;
                    }
                });
            } else if (item.getItemId() == R.id.menuBookmarkDelete) {
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                        confirmDelete(info.id);
                        return true;
                    }
                });
            } else if (item.getItemId() == R.id.menuBookmarkDeleteAll) {
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        confirmClearAll();
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Refills the list for folderId. If the folder is missing, it logs the error and falls back to
     * the tree root through loadFolder, which calls back into this method. A new adapter is
     * created on every call, so notifyDataChanged always targets the latest one.
     */
    public final void populateList(int folderId, boolean isAdmin) {
        currentFolderId = folderId;
        bookmarks.clear();
        BookmarkManager provider = BrowserFacade.getInstance();
        BookmarkEntity bookmark = provider.getBookmarkById(folderId);
        if (bookmark == null) {
            Logger.errorWithDetails("BookmarksTabFragment", "No bookmark found in DB with ID: " + folderId);
            loadFolder(provider.getRootId(isAdmin));
            return;
        }

        // Folders whose getType() is 0 get no ".." row; all others list it first.
        if (bookmark.getType()!=0)
            bookmarks.add(rootBookmark);
        bookmarks.addAll(provider.getChildren(folderId, isAdmin, false));
        adapter = new BookmarkAdapter(getActivity(), bookmarks);
        folderList.setEmptyView(emptyView);
        folderList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Cleared before rebuilding because buildFolderPath inserts into the existing list.
        folderPath.clear();
        buildFolderPath(folderId, isAdmin);
        folderNameView.setText(currentFolderName());
    }
}
