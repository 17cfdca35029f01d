/*
 * Reports browser certificate-pinning failures and supplies the pinned certificate groups.
 * setQuery, called with the failing hostname, always signals a content provider first. It then
 * posts a notification that opens the agent's error dialog, but only if ten minutes have passed
 * since the last posted one and the host is a pinned server in the first-party context. getItems
 * builds the certificate groups from the same context. The last notification time lives both in an
 * instance field and in the settings store, so the limit survives restarts; the class is used as a
 * lazily created singleton.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertPinningNotifier implements HistorySource {
    public static final String TAG = "ec";
    /**
     * Volatile is needed for the double-checked locking in getInstance; without it another thread
     * could see a reference to an object that is not fully constructed.
     */
    public static volatile CertPinningNotifier instance;
    public static final ControlApplication configManager = ControlApplication
            .getInstance();

    
    /**
     * Milliseconds since the epoch of the last posted notification, loaded from the settings store
     * in the constructor.
     */
    public long lastNotificationTime;

    public CertPinningNotifier() {
        final SettingsStore2 settingsStore = configManager.getDaoService().getSettingsStore();
        this.lastNotificationTime = settingsStore.getLong("BROWSER_CERT_PINING_FAIL_NOTIF_TIME");
        // -1111111111L marks a value that has not been stored yet
        if (lastNotificationTime == -1111111111L) {
            // Seeding with the current time rather than zero means failures within ten minutes of
            // the first run also post nothing.
            lastNotificationTime = System.currentTimeMillis();
            settingsStore.putLong("BROWSER_CERT_PINING_FAIL_NOTIF_TIME", lastNotificationTime);
        }
    }

    public static CertPinningNotifier getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (CertPinningNotifier.class) {
                if (instance == null) {
                    instance = new CertPinningNotifier();
                }
            }
        }

        return instance;
    }


    public static boolean isMaasVersionSupported() {
        PackageInfo packageInfo = AppInfoUtils.getPackageInfo(ControlApplication.getInstance());
        // Unreadable package info counts as supported, so the provider is still signalled;
        // otherwise a version code equal to the minimum also passes.
        if (packageInfo == null) {
            Logger.infoWithDetails(TAG, "Maas version check package info returned null so returning true");
            return true;
        }

        int currentVersion = packageInfo.versionCode;
        int minimumSupportVersion = 600741000;
        return currentVersion >= minimumSupportVersion;
    }

    @Override
    public void setQuery(String hostname) {
        // The provider is signalled on every failure before the time check, so the ten-minute
        // limit only applies to the visible notification.
        notifyAgentOfFailure();
        long timeSinceLastNotification = System.currentTimeMillis() - lastNotificationTime;
        // show the notification at most once every ten minutes
        if(timeSinceLastNotification < 600000L){
            return;
        }
        // The substitute name is only logged; isMaasPinnedHost still gets the original value, and
        // a null hostname never matches because equalsIgnoreCase returns false for null.
        String host = hostname == null ? "Gateway" : hostname;
        Logger.infoWithDetails(TAG, "CP : Show notification for failed request in browser due to cert pinning for hostname : ", host);
        boolean showNotification = isMaasPinnedHost(hostname);
        if (showNotification) {
            Context context = configManager;
            Intent intent = createErrorIntent(context);
            // With no intent nothing is posted and the time is not updated, so the next failure
            // tries again.
            if (intent != null) {
                PendingIntent contentIntent = PendingIntentFactory.getActivity(context, 38, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                String payload = context.getString(StringRes.notification_message_on_certpinning_error);
                final String message = String.format(payload, context.getString(StringRes.CertPinning_Error_MaaS360));
                String title = String.format(context.getString(StringRes.notification_title_on_certpinning_error), context.getString(StringRes.CertPinning_Error_MaaS360));
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The large icon cast requires the launcher drawable to be a BitmapDrawable;
                // setQuery has no catch, so any other drawable type throws to the caller. The
                // notification is ongoing, so it cannot be swiped away, and auto-cancel removes it
                // when tapped.
                Notification notification = new NotificationCompat.BigTextStyle(new NotificationCompat.Builder(context, "M360INFO")
                        .setContentTitle(title)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(DrawableRes.browser_ic_launcher)
                        .setLargeIcon(((BitmapDrawable)context.getResources().getDrawable(DrawableRes.ic_launcher)).getBitmap())
                        .setPriority(0)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setOngoing(true)).bigText(message)
                        .build();
                NotificationHelper.postNotification(notificationManager, "CERT_PINNING", 38, notification);
                // The time is updated only when a notification is actually posted. It is also
                // written to the stored setting so the limit holds across restarts.
                lastNotificationTime = System.currentTimeMillis();
                configManager.getDaoService().getSettingsStore().putLong("BROWSER_CERT_PINING_FAIL_NOTIF_TIME", lastNotificationTime);
            } else {
                Logger.errorWithDetails(TAG, "CP : Could not create cert pinning error intent from browser");
            }
        } else {
            Logger.infoWithDetails(TAG, "CP : Host is not Maas pinned. Skipping firing notification");
        }
    }


    @Override
    public List<PinnedCertificates> getItems() {
        final List<PinnedCertificates> certificates = new ArrayList<>();
        populateCerts(certificates);
        return certificates;
    }

    /**
     * Returns null when the package has no launch intent or any step throws, so callers must check
     * for null.
     */
    public final Intent createErrorIntent(Context context) {
        Intent intent = null;
        try {
            Logger.infoWithDetails(TAG, "CP : Creating intent to show cert pinning error message for browser");
            final String agentPackage = MaaS360Sdk.getInstance(true).getSdkPackageName();
            PackageManager packageManager = context.getPackageManager();
            intent = packageManager.getLaunchIntentForPackage(agentPackage);
            if (intent != null) {
                intent.setAction("com.zalrenex.maas360.MAAS360_SHOW_ERROR_DIALOG_INTENT");
                intent.putExtra("container_key", "CONTAINER_CERT_PINNING_ERROR");
                // setFlags first replaces whatever flags the launch intent carried. CLEAR_TASK
                // only takes effect together with NEW_TASK, so the dialog opens in a fresh,
                // emptied task and is not kept in history.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            } else{
            	Logger.errorWithDetails(TAG, "CP : MaaS360 Agent launcher activity not found in browser.");
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "CP : Exception in creating Cert pinning error intent from browser");
        }
        return intent;
    }
    
    /**
     * The update against this URI carries no values or selection; the call itself is the signal.
     */
    public static final Uri pinningFailureUri = new Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority("com.zalrenex.maas360.android.control.dao.provider.firstpartyappdataprovider")
            .appendPath("FIRST_PARTY_PINNING_FAILURE_SEGMENT")
            .build();
    
    public final void notifyAgentOfFailure() {
        try {
            // Older versions are skipped, and any exception is logged and dropped, so a failed
            // signal never stops setQuery from going on to the notification.
            if (isMaasVersionSupported()) {
                ControlApplication.getInstance().getContentResolver().update(pinningFailureUri,
                        null, null, null);
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Error informing agent of pinning failure");
        }
    }
    
    /**
     * Compares the hostname, ignoring case, with the normalized services URL, the auth server URL
     * (only when the state is at least 585), and each download server URL; any match gives true.
     * It gives false when pinning is disabled or any exception occurs, for example from a null
     * first-party context.
     */
    public final boolean isMaasPinnedHost(String hostname) {
        boolean showNotification = false;
        try {
            final AppConfigManager appConfigManager = AppConfigManager.getInstance(false);
            final MaaS360FirstPartyAppContext maaS360FirstPartyAppContext = appConfigManager
                    .getFirstPartyContext();
            boolean isMaasPinningEnabled = maaS360FirstPartyAppContext
                    .isMaaSPinningEnabled();
            if (isMaasPinningEnabled) {
                String servicesURL = UrlUtils.normalizeUrl(maaS360FirstPartyAppContext.getServicesURL());

                if (!TextUtils.isEmpty(servicesURL) && servicesURL.equalsIgnoreCase(hostname)) {
                    showNotification = true;
                }
                if (Maas360Helper.getState() >= 585) {
                    String authServerURL = UrlUtils.normalizeUrl(maaS360FirstPartyAppContext.getAuthServerURL());
                    if (!TextUtils.isEmpty(authServerURL) && authServerURL.equalsIgnoreCase(hostname)) {
                        showNotification = true;
                    }
                }
                ArrayList<String> downloadUrls = maaS360FirstPartyAppContext.getDownloadServerURL();
                for (String dnldUrl : downloadUrls) {
                    String server = UrlUtils.normalizeUrl(dnldUrl);
                    if (!TextUtils.isEmpty(server) && server.equalsIgnoreCase(hostname)) {
                        showNotification = true;
                        // The loop stops at the first matching download server; the earlier checks
                        // have already set the flag if they matched.
                        break;
                    }
                }
            } else {
                Logger.infoWithDetails(TAG, "CP : MaaS pinning not enabled in policy. This should not happen ideally happen.");
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "CP : Exception while checking for maas pinned host");

        }
        return showNotification;
    }

    /**
     * Maps every non-empty normalized server URL to the same shared certificate list, so duplicate
     * URLs fold into one key. The MAAS_SERVERS group is added only when the map is not empty, and
     * the SSL_PROXY group only when proxy certificates exist. An exception partway through is only
     * logged, so certificateList can be left with the server group but no proxy group.
     */
    public final void populateCerts(List<PinnedCertificates> certificateList) {
        Logger.infoWithDetails(TAG, "CP : Populating MaaS pinning certs");
        try {
            AppConfigManager appConfigManager = AppConfigManager
                    .getInstance(false);
            MaaS360FirstPartyAppContext maaS360FirstPartyAppContext = appConfigManager
                    .getFirstPartyContext();
            boolean isMaasPinningEnabled = maaS360FirstPartyAppContext
                    .isMaaSPinningEnabled();
            if (isMaasPinningEnabled) {
                Map<String, List<X509Certificate>> urlCertMap = new HashMap<>();
                List<X509Certificate> certs = maaS360FirstPartyAppContext.getMaaSPinningCerts();
                String servicesURL = UrlUtils.normalizeUrl(maaS360FirstPartyAppContext
                        .getServicesURL());
                if (!TextUtils.isEmpty(servicesURL)) {
                    urlCertMap.put(servicesURL, certs);
                    Logger.infoWithDetails(TAG, "CP : Populating " + certs.size(), " cert(s) for: ", servicesURL);
                }
                if (Maas360Helper.getState() >= 585) {
                    String authServerURL = UrlUtils.normalizeUrl(maaS360FirstPartyAppContext
                            .getAuthServerURL());
                    if (!TextUtils.isEmpty(authServerURL)) {
                        urlCertMap.put(authServerURL, certs);
                        Logger.infoWithDetails(TAG, "CP : Populating " + certs.size(), " cert(s) for: ", authServerURL);
                    }
                }
                ArrayList<String> servers = maaS360FirstPartyAppContext.getDownloadServerURL();
                for (String downloadserver : servers) {
                    String serverUrl = UrlUtils.normalizeUrl(downloadserver);
                    if (!TextUtils.isEmpty(serverUrl)) {
                        urlCertMap.put(serverUrl, certs);
                        Logger.infoWithDetails(TAG, "CP : Populating " + certs.size(), " cert(s) for: ", serverUrl);
                    }
                }
                // The map stays empty only if the services URL, the auth server URL and every
                // download URL normalize to empty.
                if (!urlCertMap.isEmpty()) {
                    certificateList.add(new PinnedCertificates(
                            AppCategory.MAAS_SERVERS, urlCertMap));
                }

                Logger.infoWithDetails(TAG, "CP : Populating proxy pinning certs");
                List<X509Certificate> proxyCerts = maaS360FirstPartyAppContext.getProxyPinningCerts();
                // The proxy group depends only on its own certificate list, not on whether any
                // server URLs were found.
                if(!proxyCerts.isEmpty()){
                    certificateList.add(new PinnedCertificates(
                            AppCategory.SSL_PROXY, proxyCerts));
                    Logger.infoWithDetails(TAG, "CP : Populating " + proxyCerts.size(), " cert(s) for proxy pinning");
                }
            } else {
                Logger.infoWithDetails(TAG, "MaaS pinning not enabled in policy");
            }
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
        }
    }
}
