/*
 * Decides how a WebView treats a URL with a non-web scheme and reports the outcome as a
 * UrlHandlingResult. shouldOverrideUrl first checks the scheme against a fixed set and the
 * policy's page settings, and replaces the page with a denial message when the scheme is refused.
 * Allowed schemes are then routed: mailto goes to mail composition, the browser's own custom
 * schemes and javascript are rewritten and reloaded in the same view, file URLs wait behind a
 * storage permission check, and the rest go to another app through a view intent. If that intent
 * fails, the URL is parsed as an intent URI, with an app store search as the last step.
 */
package unnamed;

import android.net.MailTo;
import android.net.ParseException;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProtocolHandlerImpl implements UrlOverrideHandler {    
    private static final String LOG_TAG = "ProtocolHandlerServiceImpl";

    /**
     * Created on the first getInstance call and shared from then on; the field is public and not
     * final, so other code can also assign it.
     */
    public static UrlOverrideHandler instance;
    /**
     * Filled by the static initializer at the end of the class; any scheme in this set passes
     * isSchemeAllowed whatever the policy says.
     */
    public static final Set<String> allowedSchemes;

    public ProtocolHandlerImpl() {
    }

    /**
     * The null check and creation run under a lock on an interned string literal, so concurrent
     * first callers create only one instance; the read after the block is not locked.
     */
    public static UrlOverrideHandler getInstance() {
        synchronized ("PROTOCOL_HANDLER_SERVICE_LOCK") {
            if (instance == null) {
                instance = new ProtocolHandlerImpl();
            }
        }
        return instance;
    }

    /**
     * Returns NOT_HANDLED for a null URL, for a data:text/html URL whose scheme is not allowed,
     * and wherever a branch below cannot hand the URL on. HANDLED_BY_BROWSER means the view itself
     * was given content, and HANDLED_BY_OTHER_APP means an activity was started or mail
     * composition began.
     */
    @Override
    public UrlHandlingResult shouldOverrideUrl(final WebView view, final String url) {
        if (url == null) {
            return UrlHandlingResult.NOT_HANDLED;
        }
        Uri uri = Uri.parse(url);
        Logger.infoWithDetails(LOG_TAG, "Custom protocol being handled,"
                + " url:" + url);
        final String scheme = uri.getScheme();
        // The page settings are fetched from the policy service again on every call, so policy
        // changes apply to the next URL without any caching here.
        final boolean isSchemeAllowed = isSchemeAllowed(ControlApplication.getInstance().getPersonaPolicyService().getPageSettings(), scheme);

        // For example, "sms:123" with no whitelist entry replaces the view contents with the
        // denial message and uses the URL as the base URL. "data:text/html,<p>hi</p>" with a
        // refused "data" scheme skips to the else branch and returns NOT_HANDLED, so the WebView
        // loads it itself.
        if (!isSchemeAllowed && !url.startsWith("data:text/html")) {
            Logger.infoWithDetails(LOG_TAG, "Custom protocol not whitelisted by policy,"
                    + "url:" + url);
            view.loadDataWithBaseURL(url, ControlApplication.getInstance().getString(StringResourceIds.Custom_protocol_denied_msg),
                    "text/html", "UTF-8", null);
            return UrlHandlingResult.HANDLED_BY_BROWSER;
        } else if (isSchemeAllowed) {
            Logger.infoWithDetails(LOG_TAG, "Custom protocol whitelisted by policy,"
                    + "url:" + url);
        } else {
            return UrlHandlingResult.NOT_HANDLED;
        }
        // handleMailto returns false only when parsing fails, so any parseable mailto URL is
        // reported as handled by another app, even when only a toast or an error dialog results.
        if (scheme.equals("mailto")) {
            return handleMailto(view.getContext(), uri) ? UrlHandlingResult.HANDLED_BY_OTHER_APP : UrlHandlingResult.NOT_HANDLED;
        }
        // These schemes are turned back into loadable URLs by WebViewUtils.replaceCustomScheme and
        // kept inside this same view, not passed to the OS.
        if (scheme.equals("maas360browser") || scheme.equals("maas360browsers") ||
                scheme.equals("maas360browserfs") || scheme.equals("maas360browsersfs") || scheme.equals("javascript")) {
            view.loadUrl(WebViewUtils.replaceCustomScheme(scheme, uri.toString()));
            return UrlHandlingResult.HANDLED_BY_BROWSER;
        }
        
        if (scheme.equals("file")) {
            
            // Without the read-storage permission, and with no implied storage access, the load is
            // postponed. requestStoragePermission shows the prompt, and RationaleCallback.apply
            // loads the URL once the permission is granted.
            if (!PermissionHelper.checkAndRecordGranted(view.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) && !DeviceUtils.isStoragePermissionImplied()) {
                requestStoragePermission(view,url);
                return UrlHandlingResult.NOT_HANDLED;
            } else {
                view.loadUrl(url);
                return UrlHandlingResult.HANDLED_BY_BROWSER;
            }
        }
        
        // For this scheme, if no activity resolves the view intent, the URL is reported as handled
        // by the browser without being loaded or passed on, so openInOtherApp never runs.
        if (scheme.equals("maas360sso")) {
            if (!canResolveUri(view.getContext(), uri)) {
                return UrlHandlingResult.HANDLED_BY_BROWSER;
            }
        }
        return openInOtherApp(view.getContext(), uri) ?
                UrlHandlingResult.HANDLED_BY_OTHER_APP : UrlHandlingResult.NOT_HANDLED;
    }
    
    /**
     * True when the package manager finds a best-match activity for an ACTION_VIEW intent on the
     * URI, using no match flags.
     */
    public final boolean canResolveUri(Context context, Uri uri) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        return (context.getPackageManager().resolveActivity(intent, 0) != null);
    }
    /**
     * Starts ACTION_VIEW as a new task, which the platform requires when the context is not an
     * Activity. If no activity matches, the result of launchIntentUri is returned; any other
     * exception is logged and gives false.
     */
    public final boolean openInOtherApp(Context context, Uri uri) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        try {
            Logger.infoWithDetails(LOG_TAG, "Custom protocol being handled by OS,"
                    + "uri:" + uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.warnWithDetails(LOG_TAG, "Couldn't find any activity to view this uri: " + uri);
            return launchIntentUri(context, uri.toString());
        }catch(Exception e){
            Logger.errorWithCauseAndDetails(LOG_TAG, e,"Exception in delegating to Android OS");
        }
        return false;
    }

    /**
     * Looks for apps that accept ACTION_SENDTO with a sample mailto address. If none are found, it
     * queries ACTION_SEND_MULTIPLE for message/rfc822 instead. The result can still be empty.
     */
    public final List<ResolveInfo> queryEmailApps(final Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent testIntent = new Intent(Intent.ACTION_SENDTO);
        testIntent.setData(Uri.parse("mailto:" + "some@emaildomain.com"));
        List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, 0);
        if (list == null || list.isEmpty()) {
            final Intent testIntentStream = new Intent(Intent.ACTION_SEND_MULTIPLE);
            testIntentStream.setType("message/rfc822");
            list = packageManager.queryIntentActivities(testIntentStream, 0);
        }
        return list;
    }

    /**
     * Example: "sms" is not in the fixed set. With custom protocols allowed and a whitelist of
     * ["*"] or ["sms"] it returns true; with custom protocols disallowed it returns false. ps is
     * only read when the scheme is not in the fixed set.
     */
    public boolean isSchemeAllowed(final PageConfig.PageSettings ps, final String scheme) {
        if (ProtocolHandlerImpl.allowedSchemes.contains(scheme)) {
            return true;
        }
        if (ps.isCustomProtocolAllowed()) {
            return ps.getWhitelistedCustomProtocols().contains(scheme) || ps.getWhitelistedCustomProtocols().contains("*");
        }
        return false;
    }

    /**
     * Returns false both when the helper reports no mail app and when it throws
     * NotActivatedException, which is logged.
     */
    public final boolean isSecureMailAvailable() {
        boolean isSecureMailInstalled = false;
        try {
            isSecureMailInstalled = Maas360Helper.isMailInstalled();
        } catch (final NotActivatedException exception) {
            Logger.errorWithCauseAndDetails(LOG_TAG, exception, "SDK not activated." + " Secure Mail not installed");
        }
        return isSecureMailInstalled;
    }

    /**
     * Does nothing when the view has no context. Otherwise it starts the permission flow for read
     * storage: the blocking message is formatted with the app name, and the flow is given a
     * RationaleCallback bound to this view and URL so it can resume the load.
     */
    public void requestStoragePermission(WebView view, String url) {
        Logger.debugWithDetails(LOG_TAG, "onStoragePermissionsShowPrompt");
        Context context = view.getContext();

        if (context != null) {
            if (!PermissionHelper.checkAndRecordGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                final String appName = context.getString(StringResourceIds.app_name);
                final String blockingScreenTitle = context.getString(StringResourceIds.storage_permission_blocking_title);
                final String blockingScreenMsg = context.getString(StringResourceIds.storage_permission_blocking_msg, appName);

                context.startActivity(PermissionHelper.createPermissionIntent2(context,
                        new PermissionModel(PermissionScreen.DO_NOT_SHOW_RATIONALE_SCREEN,
                                4, PermissionHelper.toList(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}),
                                        "",
                                        "", blockingScreenTitle, blockingScreenMsg), new RationaleCallback(view, url)));
            } else {
                view.loadUrl(null);
            }
        }
    }
    
    /**
     * Holds the WebView and URL whose load was postponed, so that the permission flow can resume
     * it later.
     */
    public class RationaleCallback implements ContextActionHandler {

        public WebView webView;
        public String url;
        
        public RationaleCallback(WebView webView, String url) {
            this.webView = webView;
            this.url = url;
        }
        
        /**
         * When the flag is set, the permission model is serialized with PermissionModel.toBytes
         * and passed to the blocking activity; a failure in that step is logged, not thrown.
         */
        @Override
        public void applyWithFlag(final Context context, final PermissionModel permissionModel, final boolean dontShowRationaleAndblockingScreen) {
            if (dontShowRationaleAndblockingScreen) {
                try {
                    PermissionHelper.startBlockingActivity(context, PermissionModel.toBytes(permissionModel), true);
                } catch (Exception e) {
                    Logger.errorWithCauseAndDetails(LOG_TAG, e, "Unable to create permission model");
                }
            } else {
                Logger.infoWithDetails(LOG_TAG, "Not require to show the blocking screen");
            }
        }
   
        /**
         * Called once permission is granted; it reloads the saved URL into the saved WebView,
         * finishing the request that shouldOverrideUrl left unhandled.
         */
        @Override
        public void apply(final Context context, final PermissionModel permission) {
            webView.loadUrl(url);
        }
             
    }

    /**
     * Returns false only when MailTo.parse rejects the URI. When secure email is enabled and
     * available, composition goes to composeInSecureMail, with an error dialog if that fails;
     * otherwise installed mail apps are offered through sendViaEmailApps.
     */
    public final boolean handleMailto(final Context context, final Uri mailtoUri) {

        MailTo mailMessage;
        try {
            mailMessage = MailTo.parse(mailtoUri.toString());
        } catch (final ParseException e) {
            Logger.errorWithCauseAndDetails(LOG_TAG, e, "Exception in parsing");
            return false;
        }
        if (WebViewUtils.isSecureEmailEnabled() && isSecureMailAvailable()) {
            if (!composeInSecureMail(context, mailMessage)) {
                showNotConfiguredDialog(context);
            }
        } else {
            sendViaEmailApps(context, mailMessage);
        }
        return true;
    }

    /**
     * Passes the recipient and cc each as a one-element array, with nulls for the other optional
     * arguments. It returns the helper's result, or false when the helper throws
     * NotActivatedException.
     */
    public final boolean composeInSecureMail(final Context context, final MailTo mailMessage) {
        try {
            final String cc =(mailMessage.getCc() != null) ? mailMessage.getCc() : null;
            String subject = (mailMessage.getSubject() != null) ? mailMessage.getSubject() : null;
            String body = (mailMessage.getBody() != null) ? mailMessage.getBody() : null;
            String recipient = mailMessage.getTo();

            return Maas360Helper.composeEmail(context, new String[] {recipient}, new String[] {cc}, null, subject, body, null);

        } catch (final NotActivatedException exception) {
            Logger.errorWithCauseAndDetails(LOG_TAG, exception, "Unable to compose mail in Secure Mail because SDK not activated");
        }
        return false;
    }

    /**
     * Builds a list of intents and starts the single one directly, or shows a chooser when there
     * are several. When secure email is enabled but not installed, the list holds only an install
     * intent and any found mail apps are ignored. An empty app list shows a toast and returns
     * without starting anything.
     */
    public final void sendViaEmailApps(final Context context, final MailTo mailMessage) {
        final List<ResolveInfo> emailApps = queryEmailApps(context); //Get Installed Email Apps
        final boolean secureMailInstalled = isSecureMailAvailable();
        final boolean secureMailEnabled = WebViewUtils.isSecureEmailEnabled();

        Logger.infoWithDetails(LOG_TAG, "isSecureMailInstalled: " + secureMailInstalled
                + " " + "SecureMailEnabled: " + secureMailEnabled);

        final List<Intent> intents = new ArrayList<Intent>();
        if (secureMailEnabled && !secureMailInstalled) {
            Logger.infoWithDetails(LOG_TAG, "Maas360Mail is not installed. Will Prompt");

            final Intent installMaas360MailIntent = new Intent("com.zalrenex.maas360.INSTALL_FIRST_PARTY_APP");
            installMaas360MailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            installMaas360MailIntent.putExtra("INSTALL_ACTIVITY_APP_IDENTIFIER", 4);
            intents.add(installMaas360MailIntent);
        } else {
            if (emailApps == null || emailApps.isEmpty()) {
                Toast.makeText(context, "No e-mail apps found",
                        Toast.LENGTH_SHORT).show();
                return;
            }
            // One explicit ACTION_SEND intent is made per resolved app, with its component pinned
            // to that app. The cc, subject and body extras are added only when the mailto URI
            // carries them.
            for (final ResolveInfo resolveInfo : emailApps) {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] {mailMessage.getTo()});
                if (mailMessage.getCc() != null) {
                    intent.putExtra(Intent.EXTRA_CC, new String[] {mailMessage.getCc()});
                }
                if (mailMessage.getSubject() != null) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, mailMessage.getSubject());
                }
                if (mailMessage.getBody() != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, mailMessage.getBody());
                }
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intents.add(intent);
            }
        }
        // For example, with one mail app found, or with the install intent, that intent starts at
        // once. With three apps, the chooser lists three entries, and the chosen item's intent is
        // started.
        if (intents.size() == 1) {
            Logger.infoWithDetails(LOG_TAG, "Only 1 app found to e-mail doc. Opening");
            context.startActivity(intents.get(0));
        } else {
            Logger.infoWithDetails(LOG_TAG, "Showing chooser to e-mail doc");
            final IntentChooserUtils.ChooserListener chooserListener =
                    new IntentChooserUtils.ChooserListener() {
                        @Override
                        public void onItemSelected(final IntentChooserUtils.ChooserItem item) {
                            context.startActivity(item.intent);
                        }

                        @Override
                        public void onShow2() {
                        }

                        @Override
                        public void onDismiss2() {
                        }
                    };

            // The chooser needs an Activity: a context of any other kind makes this cast throw
            // ClassCastException.
            IntentChooserUtils.showAppChooser(Activity.class.cast(context), intents,
                    "Email",
                    chooserListener,
                    StringUtils.getAgentPackageName());
        }
    }

    /**
     * Shows an error dialog that the user cannot dismiss by tapping outside it or with back; it
     * closes only through its single OK button, which has no listener.
     */
    public final void showNotConfiguredDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getString(StringResourceIds.error))
                .setMessage(context.getString(StringResourceIds.secure_email_not_configured))
                .setCancelable(false)
                .setPositiveButton(context.getString(StringResourceIds.ok), null)
                .show();
    }


    /**
     * Returns true only when an activity is actually started. The BROWSABLE category is added and
     * any explicit component is cleared on both the intent and its selector, so only browsable
     * activities found by matching can receive it.
     */
    public final boolean launchIntentUri(final Context context, final String intentUri) {

        Intent intent = null;
        try {
            intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            final Intent selector = intent.getSelector();
            if (selector != null) {
                selector.addCategory(Intent.CATEGORY_BROWSABLE);
                selector.setComponent(null);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (URISyntaxException e) {
            Logger.warnWithDetails(LOG_TAG, "URI is not proper " + intentUri);
            return false;
        }

        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            String packagename = intent.getPackage();
            if (packagename != null) {
                intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packagename));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException ex) {
                    Logger.warnWithDetails(LOG_TAG, "No application found to handle URL: " + intentUri);
                }
            }
        } else {
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException ex) {
                Logger.warnWithDetails(LOG_TAG, "No application found to handle URL: " + intentUri);
            }
        }
        return false;
    }

    
    static {
        // These schemes are accepted by isSchemeAllowed even when the policy allows no custom
        // protocols.
        allowedSchemes = new HashSet<String>();
        allowedSchemes.add("tel");
        allowedSchemes.add("geo");
        allowedSchemes.add("market");
        allowedSchemes.add("mailto");
        allowedSchemes.add("maas360browser");
        allowedSchemes.add("maas360browsers");
        allowedSchemes.add("maas360browsersfs");
        allowedSchemes.add("maas360browserfs");
        allowedSchemes.add("ibmscp");
        allowedSchemes.add("stmeetings");
        allowedSchemes.add("sametime");
        allowedSchemes.add("ibmverse");
        allowedSchemes.add("traveler.setup");
        allowedSchemes.add("maas360sso");
        allowedSchemes.add("maas360appcatalog");
        allowedSchemes.add("maas360");
    }
    
}
