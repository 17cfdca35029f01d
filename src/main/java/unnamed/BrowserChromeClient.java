/*
 * Connects one tab's WebView callbacks to its fragment and hosting activity, and turns page
 * requests into native UI: JavaScript alert, confirm, prompt and leave-page dialogs, geolocation
 * prompts, fullscreen custom views, new and closed windows, file choosers, long-press context
 * menus and console logging. Most handlers first read tab.getActivity() and skip their work, or
 * fall back to WebChromeClient defaults, when it is null. Fullscreen state is kept on the activity
 * in customView, customViewContainer and customViewCallback. enterFullscreen fills that state,
 * onHideCustomView clears it, and onShowCustomView turns away a second view while one is set. When
 * fine location is not yet granted, geolocation first opens a runtime-permission screen, and its
 * PermissionCallbackImpl later comes back to showGeolocationDialog. buildContextMenu and
 * handleContextMenuItem both read the WebView's latest hit-test result.
 */
package unnamed;

import androidx.fragment.app.FragmentActivity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;

/**
 * Secure browser chrome client.
 */
public class BrowserChromeClient extends WebChromeClient {

    /** Constant ChromeClient string identifier for logging tag. */
    private static final String CHROME_CLIENT = "ChromeClient";

    /** Associated Web Browser tab. */
    public WebBrowserTabFragment tab;

    /** The file chooser variable. */
    public FileChooserHandler fileChooser;

    /**
     * Callback for the permission screen on a pending geolocation request. It holds the activity,
     * origin and WebView callback that onGeolocationPermissionsShowPrompt received, so the origin
     * dialog can still be shown after that separate screen returns. As an inner class it reaches
     * the enclosing client through BrowserChromeClient.this.
     */
    public class PermissionCallbackImpl implements ContextActionHandler {

        /**
         * These three fields are exactly the arguments later passed to showGeolocationDialog. They
         * are public and not final, so apply uses whatever they hold when it is called.
         */
        public Activity activity;
        public String origin;
        public GeolocationPermissions.Callback callback;

        public PermissionCallbackImpl(Activity activity, String origin,
                GeolocationPermissions.Callback callback) {
            this.activity = activity;
            this.origin = origin;
            this.callback = callback;
        }

        @Override
        public void apply(Context context, PermissionModel permissionModel) {
            // Shows the same Allow/Cancel origin dialog that appears when the permission was
            // already granted. It is shown on the stored activity, not on the context passed in.
            BrowserChromeClient.delegateGeolocationDialog(BrowserChromeClient.this, origin,
                    callback, activity);
        }

        @Override
        public void applyWithFlag(Context context, PermissionModel permissionModel,
                boolean isFlag) {
            // This path takes the hide-prompt route instead of showing the origin dialog.
            onGeolocationPermissionsHidePrompt();
        }
    }

    /**
     * Constructor.
     *
     * @param tab
     *            the web browser tab fragment for this web chrome client.
     */
    public BrowserChromeClient(WebBrowserTabFragment tab) {
        // The tab is this client's only link to the activity. That is why each handler calls
        // tab.getActivity() again and checks the result before using it.
        this.tab = tab;
    }

    /**
     * Disable menu icon item.
     *
     * @param menu
     *            menu
     * @param id
     *            resource Id
     **/
    public void disableMenuItem(Menu menu, int id) {
        // findItem returns null for an id that is no longer in the menu, and such ids are skipped.
        // For example, menuSaveLinkAs is gone after buildContextMenu removes the link items for an
        // image hit. A disabled item stays visible but cannot be selected.
        final MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setEnabled(false);
        }
    }

    public final void enterFullscreen(View view, WebBrowserActivity activity,
            WebChromeClient.CustomViewCallback callback) {

        // The view and callback are stored on the activity, not on this client. onHideCustomView
        // and the customView null check in onShowCustomView therefore see the same state for every
        // tab that shares the activity.
        activity.customView = view;
        // GONE removes the WebView from layout entirely, so the custom view container gets the
        // space.
        tab.getTabWebView().setVisibility(View.GONE);

        activity.customViewContainer.setVisibility(View.VISIBLE);
        activity.setToolbarsVisible(true);

        // Finally show the custom view container.
        activity.customViewContainer.addView(view);
        // onHideCustomView later calls onCustomViewHidden on this callback to tell WebView the
        // view has been released.
        activity.customViewCallback = callback;
    }

    public final void showGeolocationDialog(final String origin,
            final GeolocationPermissions.Callback callback, Activity activity) {
        // Asks the user whether origin may use location, and every way of closing the dialog
        // answers the callback. Allow passes allow=true. Cancel, and dismissal by back key or
        // outside touch, pass allow=false. The third argument true asks WebView to keep the
        // decision beyond the current page.
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(StringResourceIds.ChromeClient_TitleGeolocation);

        final String formatMessage = activity.getResources()
                .getString(StringResourceIds.ChromeClient_MessageGeolocation);
        // Only the authority goes into the message. For an origin with scheme https, host
        // a.example and port 8443, the format argument is a.example:8443, with no scheme or path.
        final String message = String.format(formatMessage, Uri.parse(origin).getAuthority());
        builder.setMessage(message);

        builder.setPositiveButton(StringResourceIds.ChromeClient_ButtonAllow,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, true, true);
                    }
                });

        builder.setNegativeButton(StringResourceIds.ChromeClient_ButtonCancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, true);
                    }
                });

        final Dialog dialog = builder.create();
        // The cancel listener handles dismissal that neither button sees, so that case also
        // reports a denial.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                callback.invoke(origin, false, true);
            }
        });
        dialog.show();
    }

    /**
     * Handles a context menu item selection.
     *
     * @param item
     *            The selected item.
     *
     * @return True if the selection has been handled.
     **/
    public boolean handleContextMenuItem(final MenuItem item) {
        // Returns true when it consumes the selection. That includes the cases where the hit test
        // has no result or no extra, so the click is swallowed rather than passed on. Returns
        // false only when the tab is detached or the id matches none of the handled items.
        Logger.debugWithDetails(CHROME_CLIENT, "onContextItemSelected item=" + item);

        if (tab.getActivity() != null) {
            final WebView webView = tab.getTabWebView();
            // Reads the same hit-test source that buildContextMenu used. Its extra is the URL
            // string of the touched link or image.
            final WebView.HitTestResult result = webView.getHitTestResult();

            if (result == null) {
                return true;
            }

            final String extra = result.getExtra();
            Logger.debugWithDetails(CHROME_CLIENT, "onContextItemSelected extra=" + extra);

            if (extra == null) {
                return true; // Avoid further NPEs
            }

            final Uri extraUri = Uri.parse(extra);

            final int id = item.getItemId();
            // Link and image variants are treated alike because both carry their URL in extra.
            // Open loads it in this tab, and Open in new tab goes through the activity's tab
            // controller.
            if (id == ViewIds2.menuOpen || id == ViewIds2.menuOpenImage) {
                tab.navigateTo(extraUri);
                return true;
            } else if (id == ViewIds2.menuOpenInNewTab || id == ViewIds2.menuOpenImageInNewTab) {
                ((WebBrowserActivity) tab.getActivity()).getTabController().createNewTab(
                        extraUri, null);
                return true;
            } else if (id == ViewIds2.menuCopyLinkAddress) {
                // Copies the raw extra string, not the parsed Uri, under the clip label Link. A
                // short toast confirms the copy.
                ClipboardManager clipboard = (ClipboardManager) tab.getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Link", extra);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(tab.getActivity(), StringResourceIds.WebBrowserTab_TextCopied,
                        Toast.LENGTH_SHORT).show();
                return true;
            } else if (id == ViewIds2.menuSaveLinkAs || id == ViewIds2.menuSaveImage) {
                final String url = extraUri != null ? extraUri.toString() : null;

                // Saving goes through the tab's download path and passes the user-agent string the
                // WebView itself uses.
                final String userAgent = tab.getTabWebView().getSettings().getUserAgentString();
                tab.handleDownloadStart(url, userAgent, null, null, -1L, false);
                return true;
            }
        }
        return false;
    }

    public void buildContextMenu(ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo menuInfo) {
        // Inflates the link/image context menu and trims it to the element that was touched.
        // SRC_ANCHOR_TYPE counts as a link only, IMAGE_TYPE as an image only, and
        // SRC_IMAGE_ANCHOR_TYPE as both. Any other hit type leaves the menu empty.
        Logger.debugWithDetails(CHROME_CLIENT,
                "onCreateContextMenu menu=" + menu + " view=" + view + " menuInfo=" + menuInfo);

        if (tab.getActivity() != null) {
            final WebView webView = tab.getTabWebView();
            final WebView.HitTestResult result = webView.getHitTestResult();

            if (result == null) {
                return;
            }

            // The download policy is read each time the menu is built, so a policy change takes
            // effect from the next long press.
            final SecureBrowserPolicy policySvc = PolicyFacadeImpl.getInstance().getSettings();
            final boolean downloadAllowed = policySvc.isDownloadsAllowed();

            final boolean link = result.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE
                    || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;
            final boolean image = result.getType() == WebView.HitTestResult.IMAGE_TYPE
                    || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE;

            if (link || image) {
                final MenuInflater inflater = tab.getActivity().getMenuInflater();
                inflater.inflate(LayoutRes2.webview_context_menu, menu);

                // The link items stay only for a plain link. SRC_ANCHOR_TYPE gives link=true and
                // image=false, so nothing is removed here. An image inside a link gives link=true
                // and image=true, so it loses the link items and keeps only the image items.
                if (!link || image) {
                    menu.removeItem(ViewIds2.menuOpen);
                    menu.removeItem(ViewIds2.menuOpenInNewTab);
                    menu.removeItem(ViewIds2.menuCopyLinkAddress);
                    menu.removeItem(ViewIds2.menuSaveLinkAs);
                }

                // A plain link loses the image items here, so exactly one of the two item groups
                // always survives.
                if (!image) {
                    menu.removeItem(ViewIds2.menuOpenImage);
                    menu.removeItem(ViewIds2.menuOpenImageInNewTab);
                    menu.removeItem(ViewIds2.menuSaveImage);
                }

                // When policy forbids downloads, the save items are disabled rather than removed.
                // disableMenuItem ignores whichever save item was already removed above.
                if (!downloadAllowed) {
                    disableMenuItem(menu, ViewIds2.menuSaveLinkAs);
                    disableMenuItem(menu, ViewIds2.menuSaveImage);
                }
            }
        }
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        Bitmap defaultVideo = super.getDefaultVideoPoster();
        // When WebView supplies no poster, the launcher icon is decoded instead. That decode needs
        // the tab's activity for its resources.
        if (defaultVideo == null) {
            defaultVideo = BitmapFactory.decodeResource(tab.getActivity().getResources(),
                    R.drawable.ic_launcher);
        } else {
            defaultVideo = super.getDefaultVideoPoster();
        }
        return defaultVideo;
    }

    @Override
    public View getVideoLoadingProgressView() {
        View progressBar;
        // With an attached tab, an empty FrameLayout filling its parent is shown while the video
        // loads. A detached tab gets the default view.
        if (tab.getActivity() != null) {
            WebBrowserActivity activity;
            activity = (WebBrowserActivity) tab.getActivity();
            progressBar = new FrameLayout(activity);
            progressBar
                    .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            progressBar = super.getVideoLoadingProgressView();
        }
        return progressBar;
    }

    @Override
    public void onCloseWindow(WebView window) {
        Logger.debugWithDetails(CHROME_CLIENT, "onCreateWindow view=" + window);

        final WebBrowserActivity activity = (WebBrowserActivity) tab.getActivity();

        if (activity != null) {
            // When the page closes its window, this client's tab is removed through the tab
            // controller. The window argument is only logged.
            activity.getTabController().removeTab(tab, true, false);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Console output is routed only when debug logging is on. ERROR and WARNING messages are
        // logged and return true, marking them handled. Every other level, and every message when
        // debug is off, returns false so WebView applies its default handling. A logged message
        // reads, for example, "Uncaught TypeError from line no.42 of" followed by the script
        // source.
        if (Logger.isDebugLoggable()) {
            ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
            String message = consoleMessage.message() + " from line no."
                    + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId();
            switch (level) {
            case ERROR:
                Logger.errorWithDetails(CHROME_CLIENT, message);
                return true;
            case WARNING:
                Logger.warnWithDetails(CHROME_CLIENT, message);
                return true;
            default:
                break;
            }
        }
        return false;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture,
            Message resultMsg) {
        boolean success = false;

        Logger.debugWithDetails(CHROME_CLIENT,
                "onCreateWindow view=" + view + " isDialog=" + isDialog + " isUserGesture="
                        + isUserGesture + " resultMsg=" + resultMsg);

        // The new window's URI comes from the opener's hit test. It is set only when the hit test
        // carries an extra, and is null otherwise.
        final WebView.HitTestResult result = view.getHitTestResult();
        final String extra = result != null ? result.getExtra() : null;
        final Uri uri = extra != null ? Uri.parse(WebViewUtils.decodePunycodeUrl(extra)) : null;
        final WebBrowserActivity activity = (WebBrowserActivity) tab.getActivity();

        if (activity != null) {
            // resultMsg is passed to the tab controller along with the creation time and the
            // gesture flag. The controller's answer is what WebView receives, and false, which is
            // also the answer when the tab is detached, tells WebView that no window was created.
            success = activity.getTabController().createNewTab(uri, resultMsg,
                    System.currentTimeMillis(), isUserGesture);
        }

        return success;
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        Logger.debugWithDetails(CHROME_CLIENT, "onGeolocationPermissionsHidePrompt");
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
            final GeolocationPermissions.Callback callback) {
        Logger.debugWithDetails(CHROME_CLIENT, "onGeolocationPermissionsShowPrompt");

        // There are two paths. If fine location is already granted, the origin dialog appears at
        // once. Otherwise a permission screen is started with a PermissionCallbackImpl, which
        // shows the same dialog when its apply is called.
        final FragmentActivity activity = tab.getActivity();
        if (activity != null) {
            final String[] permissions;
            // From Android 12 (API 31, S) the request lists coarse and fine location together,
            // which lets the user grant approximate location only. Below S only fine location is
            // requested. On both paths the grant check looks only at fine location.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                permissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
            } else {
                permissions = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION };
            }
            if (!PermissionHelper.checkAndRecordGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {

                final String appName = activity.getString(StringResourceIds.app_name);
                final String title = activity.getString(StringResourceIds.location_permission_blocking_title);
                final String text = activity.getString(StringResourceIds.location_permission_blocking_msg,
                        appName);
                // Model for the permission screen: no rationale screen, the permission list built
                // above, and a title and message from resources, with the app name inserted into
                // the message.
                final PermissionModel model = new PermissionModel(
                        PermissionScreen.DO_NOT_SHOW_RATIONALE_SCREEN, 1,
                        PermissionHelper.toList(permissions), "", "", title, text);
                final PermissionCallbackImpl tempCallback = new PermissionCallbackImpl(activity,
                        origin, callback);
                final Intent intent = PermissionHelper.createPermissionIntent2(activity, model,
                        tempCallback);
                // startActivity returns at once. The geolocation callback is held by tempCallback
                // until the permission flow calls back into it.
                activity.startActivity(intent);

            }
            else {
                showGeolocationDialog(origin, callback, activity);
            }
        }
    }

    @Override
    public void onHideCustomView() {
        Logger.debugWithDetails(CHROME_CLIENT, "onHideCustomView");
        super.onHideCustomView();
        WebBrowserActivity activity = (WebBrowserActivity) tab.getActivity();
        // Undoes enterFullscreen. With no stored custom view it returns after the default
        // handling, so a repeated or unmatched hide does nothing more.
        if (activity == null || activity.customView == null) {
            return;
        }
        activity.updateToolbarVisibility();
        // The WebView is made visible again before the custom view is hidden and removed from its
        // container.
        tab.getTabWebView().setVisibility(View.VISIBLE);
        activity.customView.setVisibility(View.GONE);
        // Hide the custom view.
        activity.customViewContainer.removeView(activity.customView);
        activity.customViewContainer.setVisibility(View.GONE);
        // The page is told its fullscreen view is gone. customView is cleared last so that
        // onShowCustomView accepts a new view afterwards.
        activity.customViewCallback.onCustomViewHidden();
        activity.customView = null;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        Logger.debugWithDetails(CHROME_CLIENT,
                "onJsAlert view=" + view + " url=" + url + " message=" + message + " result="
                        + result);
        if (url != null) {
            final Uri uri = Uri.parse(url);
            // The page URL is rewritten through WebViewUtils before its authority is placed in the
            // dialog title.
            url = WebViewUtils.stripLeadingDotFromHost(uri);
        }
        final WebBrowserActivity activity = (WebBrowserActivity) tab.getActivity();
        if (activity != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final String formatTitle = activity.getResources()
                    .getString(StringResourceIds.ChromeClient_JavaScriptDialogTitle);
            final String title = String.format(formatTitle, Uri.parse(url).getAuthority());
            builder.setTitle(title);

            builder.setMessage(message);

            builder.setPositiveButton(StringResourceIds.ChromeClient_ButtonOK,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });

            final Dialog dialog = builder.create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            dialog.show();
        } else {
            result.cancel();
        }
        // Returning true tells WebView that this client handles the alert, so the result must be
        // confirmed or cancelled. The OK button does that, and so do the cancel listener and, with
        // no activity, the immediate cancel.
        return true;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
            final JsResult result) {
        Logger.debugWithDetails(CHROME_CLIENT,
                "onJsBeforeUnload view=" + view + " url=" + url + " message=" + message + " result="
                        + result);

        // Continue confirms and leaves the page, while Cancel or dismissal cancels and keeps the
        // user on it. The title is a fixed resource, not tied to the origin.
        final Activity activity = tab.getActivity();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            String title = activity.getResources()
                    .getString(StringResourceIds.ChromeClient_TitleConfirmNavigation);
            builder.setTitle(title);

            builder.setMessage(message);

            builder.setPositiveButton(StringResourceIds.ChromeClient_ButtonContinue,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });

            builder.setNegativeButton(StringResourceIds.ChromeClient_ButtonCancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });

            final Dialog dialog = builder.create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            dialog.show();
        }
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        Logger.debugWithDetails(CHROME_CLIENT,
                "onJsConfirm view=" + view + " url=" + url + " message=" + message + " result="
                        + result);
        // OK maps to confirm, so JavaScript's confirm() returns true. Cancel or dismissal maps to
        // cancel, so it returns false.
        final Context context = tab.getActivity();
        if (context != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);

            final String formatTitle = context.getResources()
                    .getString(StringResourceIds.ChromeClient_JavaScriptDialogTitle);
            final String title = String.format(formatTitle, Uri.parse(url).getAuthority());
            builder.setTitle(title);

            builder.setMessage(message);

            builder.setPositiveButton(StringResourceIds.ChromeClient_ButtonOK,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });

            builder.setNegativeButton(StringResourceIds.ChromeClient_ButtonCancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.cancel();
                        }
                    });

            final Dialog dialog = builder.create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            dialog.show();
        }
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            final JsPromptResult result) {
        Logger.debugWithDetails(CHROME_CLIENT,
                "onJsPrompt view=" + view + " url=" + url + " message=" + message
                        + " defaultValue=" + defaultValue + " result=" + result);

        final WebBrowserActivity activity = (WebBrowserActivity) tab.getActivity();
        if (activity != null) {
            // The EditText starts with the page's defaultValue. OK passes its current text to
            // confirm, and that text becomes prompt()'s return value. Cancel or dismissal cancels,
            // so prompt() returns null.
            final EditText editText = new EditText(activity);
            editText.setText(defaultValue);

            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            final String formatTitle = activity.getResources()
                    .getString(StringResourceIds.ChromeClient_JavaScriptDialogTitle);
            final String title = String.format(formatTitle, Uri.parse(url).getAuthority());
            builder.setTitle(title);

            builder.setMessage(message);

            builder.setPositiveButton(StringResourceIds.ChromeClient_ButtonOK,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Hides the soft keyboard raised for the EditText before the result is
                            // sent.
                            StringUtils.hideKeyboard(activity, editText);
                            result.confirm(editText.getText().toString());
                        }
                    });

            builder.setNegativeButton(StringResourceIds.ChromeClient_ButtonCancel,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StringUtils.hideKeyboard(activity, editText);
                            result.cancel();
                        }
                    });
            // The EditText becomes the dialog body, shown under the message.
            builder.setView(editText);

            final Dialog dialog = builder.create();
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            dialog.show();
        }
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Each progress update refreshes the tab's progress display, its menu and its navigation
        // buttons.
        tab.updateProgress();
        tab.invalidateMenu();
        tab.updateNavButtons();
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Default handling runs first. The tab then syncs its title and refreshes its menu,
        // navigation buttons and history.
        super.onReceivedTitle(view, title);
        Logger.debugWithDetails(CHROME_CLIENT, "onReceivedTitle title=" + title);
        tab.syncTitle();
        tab.invalidateMenu();
        tab.updateNavButtons();
        tab.updateHistory();
    }

    @Override
    public void onRequestFocus(WebView view) {
        Logger.debugWithDetails("ChromeClient", "onRequestFocus view=" + view);

        final WebBrowserActivity activity = (WebBrowserActivity) tab.getActivity();

        if (activity != null) {
            // A page that asks for focus brings this client's tab to the front through the tab
            // controller.
            activity.getTabController().showTab(tab);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        Logger.debugWithDetails(CHROME_CLIENT,
                "onShowCustomView view=" + view + " callback=" + callback);
        super.onShowCustomView(view, callback);

        WebBrowserActivity activity = (WebBrowserActivity) tab.getActivity();

        // A custom view is already shown, so release the new one right away.
        if (activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Otherwise this view becomes the activity's single custom view until onHideCustomView
        // clears it.
        enterFullscreen(view, activity, callback);

    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        // Each call creates a fresh handler and replaces the stored one, so getFileChooser returns
        // the handler for the most recent request. This two-argument form uses the entry point
        // that takes only the accept type.
        this.fileChooser = new FileChooserHandler(tab);
        this.fileChooser.openFileChooserAccept(uploadFile, acceptType);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType,
            String capture) {
        this.fileChooser = new FileChooserHandler(tab);
        // Same as the two-argument form, but it also passes capture, the page's request to take
        // media directly.
        this.fileChooser.openFileChooserWithCapture(uploadFile, acceptType, capture);
    }

    /**
     * Shows the geolocation dialog of the given client.
     *
     * @param client The {@link BrowserChromeClient} instance.
     *
     * @param origin The origin of the page.
     *
     * @param callback The callback to be invoked once the user has granted or denied permission.
     *
     * @param activity The {@link Activity} to be used to show the dialog.
     */
    public static void delegateGeolocationDialog(final BrowserChromeClient client,
            final String origin, final GeolocationPermissions.Callback callback,
            final Activity activity) {
        // Static entry point used by PermissionCallbackImpl. It only forwards to the instance
        // method on client.
        client.showGeolocationDialog(origin, callback, activity);
    }

    /**
     * Get FileChooserHandler.
     *
     * @return instance of FileChooser
     */
    public FileChooserHandler getFileChooser() {
        // Null until the first openFileChooser call.
        return fileChooser;
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier,
            long currentQuota, long estimatedSize, long totalUsedQuota,
            WebStorage.QuotaUpdater quotaUpdater) {
        // The new quota is twice estimatedSize, whatever currentQuota and totalUsedQuota are. A
        // database estimated at 5 MB is allowed 10 MB.
        quotaUpdater.updateQuota(estimatedSize * 2);
    }
}
