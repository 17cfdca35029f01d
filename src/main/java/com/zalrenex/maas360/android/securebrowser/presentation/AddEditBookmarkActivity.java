/*
 * Activity form that creates or edits one bookmark entry and hands the chosen parent folder back
 * to whatever started it. loadBookmark reads the BOOKMARK and BOOKMARK_ACTION extras, fills the
 * fields and sets the title. A touch on the folder spinner opens ChooseFolderActivity, and its
 * result replaces folderId and folderTitle. Save checks the name, the address and duplicates, then
 * adds or updates the entry through BrowserFacade. From creation to destruction the activity stays
 * registered with the policy controller, reapplies the secure-window setting on policy updates,
 * and copies system clipboard changes into the clipboard it obtains through the application.
 */
package com.zalrenex.maas360.android.securebrowser.presentation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.BookmarkEntity;
import unnamed.BrowserController;
import unnamed.BrowserFacade;
import unnamed.Logger;
import unnamed.LayoutRes;
import unnamed.PolicyFacadeImpl;
import unnamed.PolicyListener;
import unnamed.SecureBrowserPolicy;
import unnamed.StringResourceIds;
import unnamed.ViewIds2;
import unnamed.WebViewUtils;

/**
 * Add/Edit page for bookmark.
 *
 */
public class AddEditBookmarkActivity extends BaseActivity implements
        ClipboardManager.OnPrimaryClipChangedListener, PolicyListener {

    /**
     * Tag passed to Logger in onPause, onResume and the clipboard error path.
     */
    public static final String logTag = AddEditBookmarkActivity.class
            .getSimpleName();
    public EditText nameInput = null;
    public EditText addressInput = null;
    public TextView addressLabel = null;
    public Spinner folderSpinner = null;
    public Button cancelButton = null;
    public Button saveButton = null;
    /**
     * Set only by loadBookmark; the click listener, showSavedToast and startFolderChooser
     * dereference it, so they rely on the BOOKMARK extra having been present.
     */
    public BookmarkEntity bookmark;
    /**
     * Parent folder id: taken from the bookmark's type, replaced by the root id when 0 and by the
     * chooser's result; used for the duplicate lookup, stored as the saved entity's type and
     * returned as FOLDER_PARENT_ID.
     */
    public int folderId;
    public String folderTitle = null;
    /**
     * 102 leads to addBookmark and 103 to updateBookmark; any other value saves nothing, yet the
     * save path still returns RESULT_OK.
     */
    public int bookmarkAction = 0;

    /**
     * Both buttons share this listener; every path that does not return early during validation
     * reaches finish().
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {
            final int clickedId = view.getId();
            if (clickedId == ViewIds2.btn_cancel) {
                setResult(RESULT_CANCELED);
            } else if (clickedId == ViewIds2.btn_save) {
                final String name = nameInput.getText().toString().trim();

                // Shared entries keep an empty address, so the address check below is skipped for
                // them and "" is saved as their url.
                String address = "";
                if (!bookmark.isShared()) {
                    address = addressInput.getText().toString().trim();
                }
                // Checks run in order name, address, duplicate; each failure focuses its field,
                // shows an error and returns without finishing, so the form stays open.
                if (TextUtils.isEmpty(name)) {
                    nameInput.requestFocus();
                    nameInput.setError(getString(StringResourceIds.bookmark_name_required));
                    return;
                }
                nameInput.setError(null);
                if (TextUtils.isEmpty(address) && !bookmark.isShared()) {
                    addressInput.requestFocus();
                    addressInput.setError(getString(StringResourceIds.bookmark_address_required));
                    return;
                }
                addressInput.setError(null);
                BookmarkEntity tempBookmark;
                // A match whose id equals the edited entry's id is the entry itself, so keeping
                // its own name passes: editing id 7 "News" finds id 7 and continues, but finding
                // id 9 blocks the save.
                tempBookmark = BrowserFacade.getInstance().findBookmark(name, false, bookmark.isShared(), folderId);
                if ((tempBookmark != null)
                        && (tempBookmark.getId() != bookmark.getId())) {
                    nameInput.requestFocus();
                    if (bookmark.isShared()) {
                        nameInput.setError(getString(StringResourceIds.bookmark_with_same_folder_name_exists));
                    } else {
                        nameInput.setError(getString(StringResourceIds.bookmark_with_same_name_exists));
                    }
                    return;
                }
                nameInput.setError(null);
                // A fresh entity is built instead of changing bookmark; for an update the original
                // id is copied onto it so updateBookmark targets the existing entry.
                tempBookmark = new BookmarkEntity(name, address, false,
                        bookmark.isShared());
                tempBookmark.setType(folderId);
                if (bookmarkAction == 102) {
                    BrowserFacade.getInstance().addBookmark(tempBookmark);
                    showSavedToast();
                } else if (bookmarkAction == 103) {
                    tempBookmark.setId(bookmark.getId());
                    BrowserFacade.getInstance().updateBookmark(tempBookmark);
                    showSavedToast();
                }
                // Reuses the launching intent and adds the folder id so the caller learns which
                // folder the entry now belongs to.
                final Intent intent = getIntent();
                intent.putExtra("FOLDER_PARENT_ID", folderId);
                setResult(RESULT_OK, intent);
            }
            // Cancel reaches here after setting RESULT_CANCELED; a successful save reaches here
            // after setting RESULT_OK.
            finish();
        }
    };

    @Override
    public void onCreateActivity(final Bundle savedInstanceState) {
        // Registration happens before the TabController check, so onDestroyActivity's
        // unregistering matches it even when the activity finishes at once.
        final BrowserController policy = PolicyFacadeImpl.getInstance();
        policy.handleActivity(this, true);
        policy.addListener(this);
        // Without an initialized TabController no views are set up and the activity closes
        // immediately.
        if (TabController.getInstance().isInitialized()) {
            setContentView(LayoutRes.add_to_bookmarks);
            final Toolbar myToolbar = (Toolbar) findViewById(ViewIds2.maas_common_toolbar);
            setSupportActionBar(myToolbar);
            WebViewUtils.setSecureWindow(this, policy.isOverrideEnabled());
            nameInput = (EditText) findViewById(ViewIds2.et_bookmark_name);
            addressInput = (EditText) findViewById(ViewIds2.et_bookmark_address);
            addressLabel = (TextView) findViewById(ViewIds2.lblAddress);
            folderSpinner = (Spinner) findViewById(ViewIds2.et_folder_selection);
            folderSpinner.setClickable(false);
            // The spinner is never used for picking; a touch-down launches the folder chooser, and
            // returning false leaves the event to the spinner's normal handling.
            folderSpinner.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startFolderChooser();
                    }
                    return false;
                }
            });
            cancelButton = (Button) findViewById(ViewIds2.btn_cancel);
            cancelButton.setOnClickListener(clickListener);
            saveButton = (Button) findViewById(ViewIds2.btn_save);
            saveButton.setOnClickListener(clickListener);
            // Must run after the views are found, because loadBookmark writes into them and the
            // spinner.
            loadBookmark();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroyActivity() {
        final BrowserController policy = PolicyFacadeImpl.getInstance();
        policy.handleActivity(this, false);
        policy.removeListener(this);
        super.onDestroyActivity();
    }

    @Override
    public List<String> getFindLabels() {
        return Arrays.asList(getString(StringResourceIds.find_previous),
                getString(StringResourceIds.find_next));
    }

    public final void loadBookmark() {
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bookmark = (BookmarkEntity) extras
                    .getSerializable("BOOKMARK");
            // BOOKMARK_ACTION must be present as an Integer for this cast and unboxing.
            bookmarkAction = (Integer) extras
                    .getSerializable("BOOKMARK_ACTION");
            // Shared entries hide the address row and use the folder titles instead of the
            // bookmark titles.
            if (bookmark.isShared()) {
                addressLabel.setVisibility(View.GONE);
                addressInput.setVisibility(View.GONE);
                if (bookmarkAction == 102) {
                    getSupportActionBar().setTitle(StringResourceIds.AddToBookmarksActivity_AddFolder);
                } else if (bookmarkAction == 103) {
                    getSupportActionBar().setTitle(StringResourceIds.AddToBookmarksActivity_EditFolder);
                }
            } else {
                addressInput.setText(bookmark.getUrl());
                if (bookmarkAction == 102) {
                    getSupportActionBar().setTitle(StringResourceIds.AddToBookmarksActivity_AddBookmark);
                } else if (bookmarkAction == 103) {
                    getSupportActionBar().setTitle(StringResourceIds.AddToBookmarksActivity_EditBookmark);
                }
            }
            nameInput.setText(bookmark.getTitle());
            // Bookmark parent folder Id
            folderId = bookmark.getType();
            // A type of 0 is treated as having no parent, so the root id from getRootId(false) is
            // used.
            if (folderId == 0) {
                folderId = BrowserFacade.getInstance()
                        .getRootId(false);
            }
            BookmarkEntity folder = BrowserFacade.getInstance()
                    .getBookmarkById(folderId);
            // If no folder is found, folderTitle keeps its earlier value, null on first load, and
            // the spinner shows that.
            if (folder != null) {
                folderTitle = folder.getTitle();
            }
            updateFolderSpinner();
        }
    }

    /**
     * Clipboard lookups, including the "clipboardEx" name, are sent to the application object;
     * onPrimaryClipChanged uses super to reach the platform clipboard instead.
     */
    @Override
    public Object getSystemService(final String name) {
        if (name.equals(Context.CLIPBOARD_SERVICE) || "clipboardEx".equals(name)) {
            return ((BrowserApplication) getApplication()).getSystemService(name);
        } else {
            return super.getSystemService(name);
        }
    }

    public final void showSavedToast() {
        // Only non-shared entries get the saved toast.
        if (!bookmark.isShared()) {
            Toast.makeText(getApplicationContext(), StringResourceIds.Bookmarks_Toast_BookmarkSaved,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void startFolderChooser() {
        final Intent intent = new Intent(this, ChooseFolderActivity.class);
        intent.putExtra("addingOrEditingFolder", bookmark.isShared());
        intent.putExtra("parentFolderId", folderId);
        // Request code 101 is the one onActivityResult handles.
        startActivityForResult(intent, 101);
    }

    public final void updateFolderSpinner() {
        // The adapter holds a single item, the current folder title, since choosing happens in the
        // separate activity.
        final List<String> folderList = new ArrayList<String>();
        folderList.add(folderTitle);
        final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, folderList);
        folderSpinner.setAdapter(dataAdapter);
    }

    @Override
    public void onActivityResult(final int requestCode,
            final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                folderTitle = intent.getStringExtra("BOOKMARK_FOLDER_TITLE");
                // Falls back to 0 if the chooser returns no id.
                folderId = intent.getIntExtra("BOOKMARK_FOLDER_ID", 0);
                updateFolderSpinner();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        Logger.debugWithDetails(logTag, "onPause");
        // Hides the keyboard attached to the name field's window before the activity leaves the
        // foreground.
        final InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);

        final BrowserController policy = PolicyFacadeImpl.getInstance();
        // Pause reports true and onResume reports false to the same call.
        policy.updateActivity(this, true);
        super.onPause();
    }

    @Override
    public void onPrimaryClipChanged() {
        try {
            // super bypasses this class's override and returns the platform clipboard.
            final ClipboardManager cmSdk = (ClipboardManager) super
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmSdk != null) {
                // Store the clip data from system's clip board
                ClipData systemClipData = cmSdk.getPrimaryClip();

                // Get SecureBrowser's clipboard instance
                final ClipboardManager cmEx = (ClipboardManager) getSystemService(
                        Context.CLIPBOARD_SERVICE);
                // Get the current copy data
                final ClipData cmExCurrentData = cmEx.getPrimaryClip();

                // Assume the secure browser copy data as effective
                if (cmExCurrentData == null) {
                    // When the app clipboard is empty, system changes are ignored.
                    return;
                }
                // A null system clip is written through, clearing the app clipboard as well.
                if (systemClipData == null) {
                    cmEx.setPrimaryClip(systemClipData);
                } else if ((cmExCurrentData.getItemAt(0)) != null
                        && (cmExCurrentData.getItemAt(0).getText()) != null) {
                    if ((systemClipData.getItemAt(0)) != null
                            && (systemClipData.getItemAt(0).getText()) != null) {
                        // Equal first-item texts skip the write; a different or text-less system
                        // clip replaces the app clip, but if the app clip's first item has no text
                        // nothing is copied.
                        if (cmExCurrentData.getItemAt(0).getText()
                                .equals(systemClipData.getItemAt(0).getText())) {
                            return;
                        } else {
                            cmEx.setPrimaryClip(systemClipData);
                        }
                    } else {
                        cmEx.setPrimaryClip(systemClipData);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so a clipboard problem never reaches the
            // listener's caller.
            Logger.errorWithCause(logTag, e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debugWithDetails(logTag, "onResume");
        final BrowserController policy = PolicyFacadeImpl.getInstance();
        policy.updateActivity(this, false);
    }

    @Override
    public void onPolicyUpdated(final SecureBrowserPolicy themePolicy,
            final boolean uiRefreshRequired) {
        // Both parameters are ignored; only the current override setting is reapplied to the
        // window.
        WebViewUtils.setSecureWindow(this, PolicyFacadeImpl.getInstance().isOverrideEnabled());
    }

}
