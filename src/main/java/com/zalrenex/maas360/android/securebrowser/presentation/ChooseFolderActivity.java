/*
 * Lets the user pick a bookmark folder and returns its title and id through the launching intent.
 * The code treats a bookmark's getType() as the id of its parent folder. It walks that chain to
 * build pathNames, the titles from below the root down to the current folder, and lists the
 * current folder's children with a ".." entry for going up. Tapping an entry descends, ".." or
 * back climbs, a new folder is created through AddEditBookmarkActivity and reloaded here, and OK
 * returns the current folder. The activity registers with the policy facade between create and
 * destroy so the secure-window setting follows policy updates.
 */
package com.zalrenex.maas360.android.securebrowser.presentation;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BookmarkEntity;
import unnamed.BookmarkManager;
import unnamed.BrowserController;
import unnamed.BrowserFacade;
import unnamed.FolderAdapter;
import unnamed.LayoutRes;
import unnamed.LayoutRes2;
import unnamed.Logger;
import unnamed.PolicyFacadeImpl;
import unnamed.PolicyListener;
import unnamed.SecureBrowserPolicy;
import unnamed.StringResourceIds;
import unnamed.ViewIds2;
import unnamed.WebViewUtils;

public class ChooseFolderActivity extends BaseActivity implements PolicyListener {
    /**
     * A marker entry with type -1 shown as "..". Clicks compare against it by identity to choose
     * going up.
     */
    private BookmarkEntity rootFolder;
    private Intent originalIntent = null;
    private Button cancelButton = null;
    private Button okButton = null;
    private ListView folderList = null;
    private TextView folderNameView = null;
    private List<BookmarkEntity> displayedFolders = new ArrayList<BookmarkEntity>();
    private FolderAdapter folderAdapter;
    private BookmarkEntity currentFolder;
    /**
     * The last element is shown as the current folder's name. An empty list, as at the root, shows
     * an empty name.
     */
    private List<String> pathNames = new ArrayList<String>();

    /**
     * Only entries whose isShared() is true are entered; a click on any other entry does nothing.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            Logger.infoWithDetails("ChooseFolderActivity", "onItemClick called");
            BookmarkEntity nextBookmarkEntity = displayedFolders.get(position);
            if (nextBookmarkEntity == rootFolder) {
                onBackPressed();
            } else if (nextBookmarkEntity.isShared()) {
                currentFolder = nextBookmarkEntity;
                pathNames.add(currentFolder.getDisplayTitle());
                loadFolders(currentFolder.getId());
            }
        }
    };

    /**
     * Shared by the OK and cancel buttons. Only OK sets a result, placing both extras on the
     * launching intent. Cancel finishes without calling setResult.
     */
    private final View.OnClickListener okClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            if (v.getId() == ViewIds2.btn_ok) {
                Intent intent = getIntent();
                intent.putExtra("BOOKMARK_FOLDER_TITLE", currentFolder.getDisplayTitle());
                intent.putExtra("BOOKMARK_FOLDER_ID", currentFolder.getId());
                ChooseFolderActivity.this.setResult(RESULT_OK, intent);
            }
            ChooseFolderActivity.this.finish();
        }
    };

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        final BrowserController policies = PolicyFacadeImpl.getInstance();

        // Paired with handleActivity(this, false) and removeListener in onDestroySecure.
        policies.handleActivity(this, true);
        policies.addListener(this);

        rootFolder = new BookmarkEntity("..", "", false, true);
        rootFolder.setType(-1);

        setContentView(LayoutRes.choose_folder_list);
        final Toolbar toolbar = (Toolbar) findViewById(ViewIds2.maas_common_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(StringResourceIds.ChooseBookmarkFolderActivity_ChooseFolder);
        originalIntent = getIntent();
        // Applied once here and again on every policy update through onPolicyUpdated.
        WebViewUtils.setSecureWindow(this, policies.isOverrideEnabled());
        loadFromExtras();
    }

    @Override
    public void onDestroySecure() {
        final BrowserController policies = PolicyFacadeImpl.getInstance();
        policies.handleActivity(this, false);
        policies.removeListener(this);
        super.onDestroySecure();
    }

    /**
     * Walks up from folderId, prepending each title, until the root id is reached; the root's own
     * title is not added. For example, folder 12 whose parent 7 sits under root 1 gives pathNames
     * = [title of 7, title of 12]. It appends to the existing list, so onActivityResult clears it
     * first.
     */
    private void loadFolderPath(final int folderId, final boolean isStartPageFolders) {
        BookmarkManager b = BrowserFacade.getInstance();
        int rootFolderId = b.getRootId(isStartPageFolders);
        int selectedFolderId = folderId;

        while (selectedFolderId != rootFolderId) {
            BookmarkEntity parentEntity = b.getBookmarkById(selectedFolderId);
            pathNames.add(0, parentEntity.getDisplayTitle());
            selectedFolderId = parentEntity.getType();
        }
    }

    /*
     * Loads UI based on Intent extras.
     */
    private void loadFromExtras() {
        final Bundle bundle = getIntent().getExtras();
        int parentFolderId = 0;
        boolean addingOrEditingFolder = false;

        // Without extras no views are bound and no list is loaded.
        if (null != bundle) {
            addingOrEditingFolder = bundle.getBoolean("addingOrEditingFolder");
            parentFolderId = bundle.getInt("parentFolderId", 0);

            // A parent id of 0 means the root. The root's real id is used and no path is built, so
            // the name shown is empty.
            if (0 == parentFolderId) {
                parentFolderId = BrowserFacade.getInstance().getRootId(false);
            } else {
                loadFolderPath(parentFolderId, false);
            }

            folderNameView = ((TextView) findViewById(ViewIds2.folder_name));
            cancelButton = (Button) findViewById(ViewIds2.btn_cancel);
            cancelButton.setOnClickListener(okClickListener);
            okButton = (Button) findViewById(ViewIds2.btn_ok);
            okButton.setOnClickListener(okClickListener);
            if (addingOrEditingFolder) {
                Logger.infoWithDetails("ChooseFolderActivity", "TODO: Remove icon or menu item");
            }

            folderList = (ListView) findViewById(ViewIds2.folder_list);
            folderList.setOnItemClickListener(itemClickListener);
            // Assigned before loadFolders because loadFolders reads its type to decide whether to
            // show the ".." entry.
            currentFolder = BrowserFacade.getInstance().getBookmarkById(parentFolderId);
            loadFolders(parentFolderId);
        }
    }

    /*
     * Helper function to load list into view.
     */
    private void loadFolders(final int folderId) {
        displayedFolders.clear();
        // The ".." entry appears only when the current folder's type is nonzero, the same
        // condition onBackPressed uses to stay in the activity instead of finishing.
        if (null != currentFolder && currentFolder.getType() != 0) {
            displayedFolders.add(rootFolder);
        }
        displayedFolders.addAll(BrowserFacade.getInstance().getChildren(folderId, false, true));

        // A new adapter is created on every load, wrapping the same displayedFolders list.
        folderAdapter = new FolderAdapter(this, displayedFolders);
        folderList.setAdapter(folderAdapter);
        folderAdapter.notifyDataSetChanged();
        folderNameView.setText(getCurrentFolderName());
    }

    /*
     * Starts new activity to add folder
     */
    private void openNewFolderScreen() {
        // The template's type is set to the current folder's id, so the new folder is created
        // inside it. Request code 501 is the one handled in onActivityResult.
        BookmarkEntity bookmark = new BookmarkEntity("", "", false, true);
        bookmark.setType(currentFolder.getId());

        Intent intent = new Intent(this, AddEditBookmarkActivity.class);
        intent.putExtra("BOOKMARK", bookmark);
        intent.putExtra("BOOKMARK_ACTION", 102);
        startActivityForResult(intent, 501);
    }

    private String getCurrentFolderName() {
        if (null != pathNames && !pathNames.isEmpty()) {
            return pathNames.get(pathNames.size() - 1);
        }
        return "";
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a folder is created, the path is rebuilt from scratch for the returned parent and
        // that folder is reloaded.
        switch (requestCode) {
        case 501:
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                int parentFolderId = bundle.getInt("FOLDER_PARENT_ID", 0);

                BookmarkManager b = BrowserFacade.getInstance();
                pathNames.clear();
                if (0 == parentFolderId) {
                    parentFolderId = b.getRootId(false);
                } else {
                    loadFolderPath(parentFolderId, false);
                }
                loadFolders(parentFolderId);

                currentFolder = b.getBookmarkById(parentFolderId);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // A type of 0 marks the top level, so back cancels with the original intent. Otherwise the
        // parent becomes current, the last path title is dropped and the parent is listed.
        int selectedFolderId = currentFolder.getType();
        if (selectedFolderId == 0) {
            setResult(RESULT_CANCELED, originalIntent);
            finish();
        } else {
            currentFolder = BrowserFacade.getInstance().getBookmarkById(selectedFolderId);
            if (!pathNames.isEmpty()) {
                pathNames.remove(pathNames.size() - 1);
            }
            loadFolders(selectedFolderId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Creating a folder still falls through to the superclass, while the home button finishes
        // and consumes the event.
        if (id == ViewIds2.action_new_folder) {
            openNewFolderScreen();
        } else if (android.R.id.home == id) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debugWithDetails("ChooseFolderActivity", "onPause");
        // updateActivity is passed true on pause and false on resume.
        PolicyFacadeImpl.getInstance().updateActivity(this, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debugWithDetails("ChooseFolderActivity", "onResume");
        PolicyFacadeImpl.getInstance().updateActivity(this, false);
    }

    @Override
    public void onPolicyUpdated(final SecureBrowserPolicy targetPolicy, final boolean isSet) {
        WebViewUtils.setSecureWindow(this, PolicyFacadeImpl.getInstance().isOverrideEnabled());
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(LayoutRes2.choose_folder_menu, menu);
        return true;
    }

}
