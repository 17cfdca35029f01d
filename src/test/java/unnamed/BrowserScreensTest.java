package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.securebrowser.presentation.AddEditBookmarkActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.ChooseFolderActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.DownloadsActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.HistoryActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.SettingsActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import start.StartProgram;

/** J6/J7/J8/P1: the bookmark, history, downloads and settings screens against data made here. */
@RunWith(RobolectricTestRunner.class)
public class BrowserScreensTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        BrowserDataTestSupport.setUp();
        context = RuntimeEnvironment.getApplication();
        // The screens open only in a started browser with its tabs in place.
        StartProgram.installWebViewPackage();
        AgentHost.activate((BrowserApplication) context);
        Robolectric.buildActivity(WebBrowserActivity.class).create();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the latest dialog's OK button; the dialog hands the click on through the main looper. */
    private static void confirm() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void settingsReachWebSettingsAndClearData() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentByTag("browserSettings");
        final ScrollAwareWebView tabView = new ScrollAwareWebView(activity);
        WebSettingsController controller = new WebSettingsController(new WebBrowserTabFragment() {
            @Override
            public ScrollAwareWebView getTabWebView() {
                return tabView;
            }
        });
        controller.attach();
        WebSettings settings = tabView.getSettings();

        ((CheckBoxPreference) fragment.findPreference("prefs_plugin_scripting_javascript_key")).setChecked(false);
        ((CheckBoxPreference) fragment.findPreference("prefs_view_zooming_load_images_key")).setChecked(false);
        ((CheckBoxPreference) fragment.findPreference("prefs_cookies_accept_cookies_key")).setChecked(false);
        assertFalse(settings.getJavaScriptEnabled());
        assertFalse(settings.getLoadsImagesAutomatically());
        assertFalse(CookieManager.getInstance().acceptCookie());

        fragment.onPreferenceClick(fragment.findPreference("prefs_change_search_button_key"));
        shadowOf(latestDialog()).clickOnItem(2);
        confirm();
        assertEquals(2, context.getSharedPreferences("defaultSearchPreference", 0).getInt("defaultSearchINdex", 0));
        assertEquals(activity.getString(AppStrings.bing_search),
                fragment.findPreference("prefs_change_search_button_key").getTitle().toString());

        BrowserFacade.getInstance().updateBookmark(new BookmarkEntry("V", "https://v.example.test/", 1L, null));
        fragment.onPreferenceClick(fragment.findPreference("prefs_security_clear_history_key"));
        assertTrue(BrowserFacade.getInstance().listBookmarks().isEmpty());
    }

    @Test
    public void exitDialogWithoutCacheOptionClearsHistoryAsChecked() {
        // With the policy's default, the exit dialog offers no clear-cache option: its first option clears history.
        BrowserFacade.getInstance().updateBookmark(new BookmarkEntry("V", "https://v.example.test/", 1L, null));
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class).create().start().postCreate(null).get();
        ShadowLooper.idleMainLooper();
        browser.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(2, latestDialog().getListView().getCount());
        shadowOf(latestDialog()).clickOnItem(0);
        confirm();
        assertTrue(BrowserFacade.getInstance().listBookmarks().isEmpty());
    }

    @Test
    public void newFolderIsMadeFromTheChooserAndListed() {
        Intent chooser = new Intent(context, ChooseFolderActivity.class).putExtra("parentFolderId", 0);
        ChooseFolderActivity folders = Robolectric.buildActivity(ChooseFolderActivity.class, chooser).setup().get();
        folders.onOptionsItemSelected(new RoboMenuItem(ViewIds2.action_new_folder));
        Intent add = shadowOf(folders).getNextStartedActivity();

        AddEditBookmarkActivity editor = Robolectric.buildActivity(AddEditBookmarkActivity.class, add).setup().get();
        ((EditText) editor.findViewById(ViewIds2.et_bookmark_name)).setText("Work");
        editor.findViewById(ViewIds2.btn_save).performClick();
        assertTrue(editor.isFinishing());
        folders.onActivityResult(501, android.app.Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        ListView list = folders.findViewById(ViewIds2.folder_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Work", ((BookmarkEntity) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void historyIsListedByDay() {
        long now = System.currentTimeMillis();
        BrowserFacade.getInstance().updateBookmark(new BookmarkEntry("A", "https://a.example.test/", now, null));
        BrowserFacade.getInstance().updateBookmark(new BookmarkEntry("B", "https://b.example.test/", now, null));
        BrowserFacade.getInstance().updateBookmark(new BookmarkEntry("C", "https://c.example.test/", now - 40L * 86400000L, null));

        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(ViewIds2.historyList);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
    }

    @Test
    public void downloadsAreListedAndClearedFromTheScreen() {
        long id = DownloadManager.getInstance().enqueue("http://127.0.0.1:9/f.bin", new File(context.getFilesDir(), "f.bin").getPath(),
                "f.bin", false, false, 0, new DirectDownloadConnection(true, null), false, "application/octet-stream");

        DownloadsActivity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = activity.findViewById(ViewIds2.dm_list_view);
        assertEquals(1, list.getAdapter().getCount());

        activity.onOptionsItemSelected(new RoboMenuItem(ViewIds2.menuDownloadsClear));
        confirm();
        assertNull(DownloadManager.getInstance().getDownload(id));
        assertEquals(View.VISIBLE, activity.findViewById(android.R.id.text1).getVisibility());
    }

    /** Kiosk mode with notifications allowed: the first resume drops the notification entry, the second must not need it. */
    @Test
    public void settingsInKioskModeSurviveASecondResume() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SecureBrowserPolicy.instance = new SecureBrowserPolicy() {
            @Override
            public boolean isFileAccessAllowed() {
                return true;
            }
        };
        try {
            SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().pause().resume().get();
            SettingsFragment fragment = (SettingsFragment) activity.getFragmentManager().findFragmentByTag("browserSettings");
            assertNull(fragment.findPreference(activity.getString(AppStrings.prefs_notification)));
        } finally {
            SecureBrowserPolicy.instance = null;
        }
    }

    /** A policy that hides the user bookmarks while they are shown leaves only the admin tab. */
    @Test
    public void policyHidingUserBookmarksShowsOnlyTheAdminTab() {
        Robolectric.buildActivity(WebBrowserActivity.class).setup();
        WebBrowserTabFragment tab = TabController.getInstance().getCurrentTab();
        tab.showBookmarkFragment(false);
        ShadowLooper.idleMainLooper();
        BookmarksFragment bookmarks = tab.getBookmarkFragment();

        bookmarks.onPolicyUpdated(new SecureBrowserPolicy() {
            @Override
            public boolean hasPolicy() {
                return true;
            }

            @Override
            public boolean isFileAccessAllowed() {
                return true;
            }
        }, false);
        ShadowLooper.idleMainLooper();

        List<String> shown = new ArrayList<>();
        for (Fragment page : bookmarks.getChildFragmentManager().getFragments()) {
            shown.add(((BookmarksTabFragment) page).tabId);
        }
        assertEquals(Arrays.asList("admin"), shown);
    }
}
