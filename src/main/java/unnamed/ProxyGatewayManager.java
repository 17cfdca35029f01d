/*
 * Manages one shared proxy gateway for the browser and decides, per URL, whether traffic goes
 * through it. When the SDK is enrolled, decisions and proxy setup go to the session from
 * Maas360Helper. When it is not, shouldProxy uses host patterns and a corporate-network flag read
 * from the settings store. Config, policy and activation callbacks copy the SDK's lists into
 * settings with saveProxyListsToSettings and then rebuild the patterns with loadProxyLists. SDK
 * connection events are mapped to ProxyState and passed to updateState, which notifies observers
 * and shows toasts on the main thread. A connect request made before enrollment is remembered and
 * run in onSdkActivated.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;

import java.net.Proxy;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import org.apache.http.client.HttpClient;

public class ProxyGatewayManager implements BrowserConfigListener, PolicyListener, BrowserEventListener {
   public static final String TAG = "ji0";
   /**
    * Created lazily by getInstance, which also loads the stored lists into it.
    */
   public static BrowserConfigListener sInstance;
   /**
    * Starts as STATE_DISCONNECTED and is written by updateState, connect and reset; connect reads
    * it to skip repeat attempts.
    */
   public ConnectionState2.ProxyState state;
   /**
    * Null until loadProxyLists runs, and an empty list when no entries are stored. shouldProxy
    * iterates it without a null check.
    */
   public List<Pattern> allowedPatterns;
   /**
    * Set when connect is called before enrollment or through setAutoConnect; onSdkActivated
    * consumes it once.
    */
   public boolean connectOnActivation;
   public List<Pattern> blockedPatterns;
   /**
    * When true, the unenrolled branch of shouldProxy returns false for every URL.
    */
   public boolean corpNetworkActive;
   /**
    * Last known enabled flag, compared with the session's value so MEG_ENABLED is written only
    * when it changes.
    */
   public boolean proxyEnabled;
   /**
    * Toasts in updateState are shown only while this is non-null.
    */
   public Activity activity;
   public Application application;

   public ProxyGatewayManager() {
      this.state = ConnectionState2.ProxyState.STATE_DISCONNECTED;
      this.application = ControlApplication.getInstance();
   }

   public static BrowserConfigListener getInstance() {
      // String literals are interned, so this lock is one object shared by all code that
      // synchronizes on the same literal. It keeps creation and the first list load to a single
      // run.
      synchronized("MAAS360_GATEWAY_SERVICE_LOCK") {
         if (sInstance == null) {
            sInstance = new ProxyGatewayManager();
            // The stored proxy lists are in force from the start (shouldProxy reads them).
            sInstance.loadProxyLists();
         }
      }

      return sInstance;
   }

   // Turns wildcard host entries (* and ?) into case-insensitive regular expressions.
   public final List<Pattern> compilePatterns(List<String> hostPatterns) {
      ArrayList<Pattern> patterns = new ArrayList<>();
      Iterator<String> iterator = hostPatterns.iterator();

      while(iterator.hasNext()) {
         // Dots are escaped before ? becomes a dot; if the order were reversed, that dot would be
         // escaped too. For example, " *.corp.com " becomes .*\.corp\.com. Flag 2 is
         // Pattern.CASE_INSENSITIVE.
         patterns.add(Pattern.compile(iterator.next().trim().replace(".", "\\.").replace("*", ".*").replace("?", "."), 2));
      }

      return patterns;
   }

   /**
    * Copies the SDK's allowed and blocked host lists and its corporate-network status into
    * settings so loadProxyLists can read them. If NotActivatedException is thrown, writing stops
    * and the keys not yet written keep their old values.
    */
   public final void saveProxyListsToSettings() {
      try {
         MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);
         SettingsStore2 settings = ControlApplication.getInstance().getDaoService().getSettingsStore();
         List<String> entries = sdk.getBrowserAppConfig().getProxyAllowedList();
         StringBuilder builder = new StringBuilder();
         Iterator<String> iterator = entries.iterator();

         while(iterator.hasNext()) {
            String entry = iterator.next();
            // Every entry gets a trailing comma, so ["a.com","b.com"] is stored as "a.com,b.com,";
            // loadProxyLists drops the empty pieces.
            builder.append(entry).append(",");
         }

         settings.putString("MEG_PROXY_ALLOWED_LIST", builder.toString());
         entries = sdk.getBrowserAppConfig().getProxyBlockedList();
         builder = new StringBuilder();
         iterator = entries.iterator();

         while(iterator.hasNext()) {
            String entry = iterator.next();
            builder.append(entry).append(",");
         }

         settings.putString("MEG_PROXY_BLOCKED_LIST", builder.toString());
         int inCorpNetwork = 1;
         // A missing network state counts as outside the corporate network and is stored as 0.
         if (sdk.getDeviceNetworkState() == null || sdk.getDeviceNetworkState().isInCorpNetwork() != true) {
            inCorpNetwork = 0;
         }

         settings.putInt("MEG_CORP_NETWORK_STATUS", inCorpNetwork);
      } catch (NotActivatedException e) {
         Logger.errorWithCause(TAG, e);
      }
   }

   /**
    * Stores the new state, picks the toast text for it, and then notifies observers on the main
    * thread. States without a case get no toast.
    */
   public final void updateState(final ConnectionState2.ProxyState newState, final boolean showToast) {
      this.state = newState;
      Logger.infoWithDetails(TAG, "New MaaS360 Gateway state: " + newState);
      String message;
      switch(newState) {
      case STATE_CONNECTED:
         message = this.application.getString(StringResourceIds.Corporate_Proxy_Toast_Connected);
         break;
      case STATE_CONNECTING:
         message = this.application.getString(StringResourceIds.Corporate_Proxy_Toast_Connecting);
         break;
      case STATE_DISCONNECTED:
         message = this.application.getString(StringResourceIds.Corporate_Proxy_Toast_Not_Connected);
         break;
      case STATE_DISCONNECTED_IN_CORPORATE_NW:
         message = this.application.getString(StringResourceIds.Corporate_Proxy_Toast_Not_Connecting_In_Corporate_Nw);
         // The stored state becomes plain STATE_DISCONNECTED, but observers still receive
         // STATE_DISCONNECTED_IN_CORPORATE_NW.
         this.state = ConnectionState2.ProxyState.STATE_DISCONNECTED;
         break;
      case STATE_FAILED_AUTH:
         message = this.application.getString(StringResourceIds.Corporate_Proxy_Toast_Invalid_Credentials);
         break;
      case STATE_FAILED_BLOCKED:
         message = this.application.getString(StringResourceIds.Corporate_Proxy_Toast_Connection_Failed);
         break;
      case STATE_FAILED_NO_CONNECTION:
         message = this.application.getString(StringResourceIds.Corporate_Proxy_Toast_Connection_Failed);
         break;
      case STATE_FORCE_CANCELLED:
         message = this.application.getString(StringResourceIds.Corporate_Proxy_Toast_User_Cancelled);
         break;
      case STATE_FAILED_TIMESTAMP:
         message = this.application.getString(StringResourceIds.Corporate_Proxy_Toast_Connection_Failed);
         break;
      case STATE_FAILED_CERT_DOWNLOAD:
         message = this.application.getString(StringResourceIds.gateway_cert_toast_download_failed);
         break;
      case STATE_FAILED_CERT_AUTH:
         message = this.application.getString(StringResourceIds.gateway_cert_toast_auth_failed);
         break;
      default:
         message = null;
      }

      // A failed login on an enabled gateway starts a forced reconnect at once. The reconnect
      // shows no toast and clears the cache. The state is now STATE_FAILED_AUTH, so connect does
      // not skip it.
      if (newState.equals(ConnectionState2.ProxyState.STATE_FAILED_AUTH) && this.isEnabled2()) {
         this.connect(ConnectReason.FORCE, ConnectMode.DONT_SHOW, CacheClearMode.CLEAR);
      }

      final String toastMessage = message;
      (new Handler(this.application.getMainLooper())).post(new Runnable() {
         @Override
         public void run() {
            if (showToast && toastMessage != null && ProxyGatewayManager.this.activity != null) {
               // Uses the application context; 0 is Toast.LENGTH_SHORT.
               Toast.makeText(ProxyGatewayManager.this.application, toastMessage, 0).show();
            }

            List<ConnectionState2> listeners = BaseListener.listeners;
            // Holds the same lock as addObserver so the list does not change during iteration.
            synchronized(listeners) {
               for (ConnectionState2 listener : listeners) {
                  listener.onStateChanged(newState);
               }
            }
         }
      });
   }

   @Override
   public void addObserver(ConnectionState2 observer) {
      synchronized(BaseListener.listeners) {
         // Ignores an observer that is already registered, so it gets each state change only once.
         if (!BaseListener.listeners.contains(observer)) {
            BaseListener.listeners.add(observer);
         }
      }
   }

   @Override
   public void connect(ConnectReason reason, ConnectMode mode, CacheClearMode clearMode) {
      boolean enrolled = Maas360Helper.isEnrolled();
      boolean showToast = true;
      // Before enrollment the request is only remembered; onSdkActivated makes the actual connect
      // call.
      if (!enrolled) {
         Logger.infoWithDetails(TAG, "Not connecting MaaS360 gateway as MaaS360 SDK is not activated yet.");
         this.connectOnActivation = true;
      } else {
         // A connect already in progress absorbs the new request, whatever its mode.
         if (this.getState().equals(ConnectionState2.ProxyState.STATE_CONNECTING)) {
            Logger.infoWithDetails(TAG, "Not connecting MaaS360 gateway as gateway is already connecting");
         } else {
            if (mode != ConnectMode.SHOW) {
               showToast = false;
            }

            // When already connected, the state is broadcast again instead of starting a new
            // session, with a toast only in SHOW mode.
            if (this.getState().equals(ConnectionState2.ProxyState.STATE_CONNECTED)) {
               Logger.infoWithDetails(TAG, "Not connecting MaaS360 gateway as gateway is already connected");
               this.updateState(ConnectionState2.ProxyState.STATE_CONNECTED, showToast);
            } else {
               try {
                  Logger.infoWithDetails(TAG, "Connecting MaaS360 gateway");
                  Maas360Helper.getSession().startSession();
                  // Set only after startSession() returns; on an exception the state stays
                  // unchanged. Later transitions arrive through onSdkStateChanged.
                  this.state = ConnectionState2.ProxyState.STATE_CONNECTING;
               } catch (NotActivatedException | GatewayException e) {
                  Logger.errorWithCause(TAG, e);
               }
            }
         }
      }

   }

   @Override
   public X509Certificate getCertificate() {
      // Needs the session to be a BrowserSessionAdapter. Returns null when the SDK is not
      // activated.
      X509Certificate certificate = null;

      try {
         certificate = ((BrowserSessionAdapter)Maas360Helper.getSession()).getCertificate();
      } catch (NotActivatedException e) {
         Logger.errorWithCause(TAG, e);
      }

      return certificate;
   }

   @Override
   public Proxy getProxy() {
      // Returns null when the SDK is not activated.
      Proxy proxy = null;

      try {
         proxy = Maas360Helper.getSession().getProxy();
      } catch (NotActivatedException e) {
         Logger.errorWithCause(TAG, e);
      }

      return proxy;
   }

   @Override
   public ConnectionState2.ProxyState getState() {
      return this.state;
   }

   @Override
   public boolean isActive() {
      return this.isEnabled2();
   }

   @Override
   public boolean isEnabled2() {
      ControlApplication app = ControlApplication.getInstance();
      boolean enrolled = Maas360Helper.isEnrolled();
      boolean enabled = false;
      if (!enrolled) {
         if (app.getDaoService().getSettingsStore().getInt("MEG_ENABLED") == 1) {
            enabled = true;
         }

         this.proxyEnabled = enabled;
         return enabled;
      } else {
         try {
            enabled = Maas360Helper.getSession().isEnabled();
            if (enabled != this.proxyEnabled) {
               app.getDaoService().getSettingsStore().putInt("MEG_ENABLED", enabled ? 1 : 0);
               this.proxyEnabled = enabled;
            }

            if (enabled) {
               return true;
            }
         } catch (NotActivatedException e) {
            Logger.errorWithCause(TAG, e);
         }

         return false;
      }
   }

   @Override
   public boolean isUrlAllowedByProxy(String url) {
      try {
         // Null or empty URLs go to the session unchanged; others are first passed through
         // WebViewUtils.stripLeadingDotFromHost.
         String normalizedUrl = !TextUtils.isEmpty(url) ? WebViewUtils.stripLeadingDotFromHost(Uri.parse(url)) : url;
         return Maas360Helper.getSession().isUrlAllowed(normalizedUrl);
      } catch (NotActivatedException e) {
         Logger.errorWithCause(TAG, e);
         // When the SDK is not activated, the URL counts as not allowed.
         return false;
      }
   }

   @Override
   public void loadProxyLists() {
      Logger.infoWithDetails(TAG, "Updating MaaS360 gateway in-memory proxy list");
      SettingsStore2 settings = ControlApplication.getInstance().getDaoService().getSettingsStore();
      String stored = settings.getString("MEG_PROXY_ALLOWED_LIST");
      ArrayList<String> allowedHosts = new ArrayList<>();
      int count;
      boolean corpNetwork;
      if (!TextUtils.isEmpty(stored)) {
         String[] entries = stored.split(",");
         count = entries.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            if (!TextUtils.isEmpty(entry)) {
               allowedHosts.add(entry);
            }
         }
      }

      this.allowedPatterns = this.compilePatterns(allowedHosts);
      stored = settings.getString("MEG_PROXY_BLOCKED_LIST");
      ArrayList<String> blockedHosts = new ArrayList<>();
      if (!TextUtils.isEmpty(stored)) {
         String[] entries = stored.split(",");
         count = entries.length;

         for(int index = 0; index < count; ++index) {
            String entry = entries[index];
            if (!TextUtils.isEmpty(entry)) {
               blockedHosts.add(entry);
            }
         }
      }

      this.blockedPatterns = this.compilePatterns(blockedHosts);
      // Any stored value other than 1 counts as outside the corporate network.
      if (settings.getInt("MEG_CORP_NETWORK_STATUS") == 1) {
         corpNetwork = true;
      } else {
         corpNetwork = false;
      }

      this.corpNetworkActive = corpNetwork;
   }

   @Override
   public void onConfigReceived(MaaS360BrowserAppConfig config) {
      // The lists are saved before they are loaded, so the in-memory patterns match the new
      // config.
      this.saveProxyListsToSettings();
      this.loadProxyLists();
   }

   @Override
   public void onConfigUpdated(MaaS360BrowserAppConfig config) {
      this.onConfigReceived(config);
   }

   /** A new browser policy may bring new proxy lists. */
   @Override
   public void onPolicyUpdated(SecureBrowserPolicy policy, boolean reload) {
      this.loadProxyLists();
   }

   @Override
   public void setAutoConnect(boolean autoConnect) {
      // Only records the flag; nothing connects until onSdkActivated runs.
      this.connectOnActivation = autoConnect;
   }

   @Override
   public void onNetworkChanged(boolean networkAvailable) {
   }

   @Override
   public void onSdkActivated() {
      try {
         ControlApplication app = ControlApplication.getInstance();
         boolean enabled = Maas360Helper.getSession().isEnabled();
         if (enabled != this.proxyEnabled) {
            app.getDaoService().getSettingsStore().putInt("MEG_ENABLED", enabled ? 1 : 0);
            this.proxyEnabled = enabled;
         }
      } catch (NotActivatedException e) {
         Logger.errorWithCause(TAG, e);
      }

      this.saveProxyListsToSettings();
      this.loadProxyLists();
      if (this.connectOnActivation) {
         Logger.infoWithDetails(TAG, "Connecting MaaS360 gateway on SDK activation");
         // The flag is cleared before connecting, so the request runs once. If connect still finds
         // the SDK unenrolled, it sets the flag again.
         this.connectOnActivation = false;
         this.connect(ConnectReason.DONT_FORCE, ConnectMode.SHOW, CacheClearMode.CLEAR);
      }

   }

   @Override
   public void onSdkStateChanged(ConnectionState sdkState) {
      boolean showToast = true;
      ConnectionState2.ProxyState newState;
      switch(sdkState) {
      case STATE_CONNECTED:
         newState = ConnectionState2.ProxyState.STATE_CONNECTED;
         showToast = false;
         break;
      case STATE_DISCONNECTED:
         newState = ConnectionState2.ProxyState.STATE_DISCONNECTED;
         break;
      case STATE_CONNECTING:
         newState = ConnectionState2.ProxyState.STATE_CONNECTING;
         showToast = false;
         break;
      case STATE_FAILED_AUTH:
         newState = ConnectionState2.ProxyState.STATE_FAILED_AUTH;
         break;
      case STATE_FAILED_BLOCKED:
         newState = ConnectionState2.ProxyState.STATE_FAILED_BLOCKED;
         break;
      case STATE_FAILED_NO_CONNECTION:
         newState = ConnectionState2.ProxyState.STATE_FAILED_NO_CONNECTION;
         break;
      case STATE_REQUEST_TIMED_OUT:
         newState = ConnectionState2.ProxyState.STATE_FAILED_NO_CONNECTION;
         break;
      case STATE_CANCELLED:
         newState = ConnectionState2.ProxyState.STATE_FORCE_CANCELLED;
         break;
      case STATE_FAILED_TIMESTAMP:
         newState = ConnectionState2.ProxyState.STATE_FAILED_TIMESTAMP;
         break;
      case STATE_FAILED_CERT_DOWNLOAD:
         newState = ConnectionState2.ProxyState.STATE_FAILED_CERT_DOWNLOAD;
         break;
      case STATE_FAILED_CERT_AUTH:
         newState = ConnectionState2.ProxyState.STATE_FAILED_CERT_AUTH;
         break;
      default:
         newState = ConnectionState2.ProxyState.STATE_DISCONNECTED;
      }

      this.updateState(newState, showToast);
   }

   @Override
   public void onStart() {
   }

   @Override
   public void onStop() {
   }

   @Override
   public void removeObserver(ConnectionState2 observer) {
      BaseListener.listeners.remove(observer);
   }

   @Override
   public void removeWebViewProxy(WebView view) {
      try {
         Logger.infoWithDetails(TAG, "Removing MaaS360 gateway webview proxy");
         Maas360Helper.getSession().removeWebViewProxy(view);
      } catch (NotActivatedException e) {
         Logger.errorWithCause(TAG, e);
      }

   }

   @Override
   public void reset() {
      ConnectionState2.ProxyState current = this.state;
      if (current == ConnectionState2.ProxyState.STATE_CONNECTED || current == ConnectionState2.ProxyState.STATE_CONNECTING) {
         this.updateState(ConnectionState2.ProxyState.STATE_DISCONNECTED, false);
      }

      this.state = ConnectionState2.ProxyState.STATE_DISCONNECTED;
      this.allowedPatterns = null;
      this.blockedPatterns = null;
      this.corpNetworkActive = false;
      SettingsStore2 settings = ControlApplication.getInstance().getDaoService().getSettingsStore();
      // Removing the stored keys means the reload below gives empty lists and a false
      // corporate-network flag.
      settings.remove("MEG_PROXY_ALLOWED_LIST");
      settings.remove("MEG_PROXY_BLOCKED_LIST");
      settings.remove("MEG_CORP_NETWORK_STATUS");
      // The emptied lists are loaded again, since the unenrolled branch of shouldProxy iterates them.
      this.loadProxyLists();
   }

   @Override
   public boolean shouldProxy(String url) {
      boolean enrolled = Maas360Helper.isEnrolled();
      boolean proxy = false;
      if (enrolled) {
         proxy = false;
         if (this.isUrlAllowedByProxy(url)) {
            proxy = true;
         }

         return proxy;
      } else if (this.corpNetworkActive) {
         return false;
      } else if (url == null) {
         return false;
      } else {
         if (!TextUtils.isEmpty(url)) {
            url = WebViewUtils.stripLeadingDotFromHost(Uri.parse(url));
         }

         String host = Uri.parse(url).getHost();
         if (TextUtils.isEmpty(host)) {
            Logger.debugWithDetails(TAG, "MaaS360 gateway should proxy: false, url: " + url);
            return false;
         } else {
            // Relies on allowedPatterns having been loaded, which getInstance and reset both do.
            Iterator<Pattern> iterator = this.allowedPatterns.iterator();

            boolean matched;
            while(true) {
               // matched starts as false, since proxy is still false here, and only a full match
               // sets it to true.
               matched = proxy;
               if (!iterator.hasNext()) {
                  break;
               }

               if (iterator.next().matcher(host).matches()) {
                  matched = true;
                  break;
               }
            }

            proxy = matched;
            if (matched) {
               // Blocked patterns are checked only for hosts that already matched an allowed
               // pattern; a blocked match overrides the allowed one.
               iterator = this.blockedPatterns.iterator();

               while(true) {
                  proxy = matched;
                  if (!iterator.hasNext()) {
                     break;
                  }

                  if (iterator.next().matcher(host).matches()) {
                     proxy = false;
                     break;
                  }
               }
            }

            Logger.debugWithDetails(TAG, "MaaS360 gateway should proxy: " + proxy + " url: " + url);
            return proxy;
         }
      }
   }

   @Override
   public void setActivity(Activity activity) {
      // A null activity turns off toasts in updateState.
      this.activity = activity;
   }

   @Override
   public void setHelperRequestProxy(HttpHelperRequest request) {
      try {
         Logger.infoWithDetails(TAG, "Setting MaaS360 gateway httpclient proxy for helper request");
         request.setProxy(Maas360Helper.getSession().getProxy());
      } catch (NotActivatedException e) {
         // When the SDK is not activated, the request's proxy is left unchanged.
         Logger.errorWithDetails(TAG, "setupHttpClientProxy for HttpHelperRequest failed due to NotActivatedException");
      }

   }

   @Override
   public void setHttpClientProxy(HttpClient client) {
      try {
         Logger.infoWithDetails(TAG, "Setting MaaS360 gateway httpclient proxy");
         Maas360Helper.getSession().setHttpClientProxy(client);
      } catch (NotActivatedException e) {
         Logger.errorWithCause(TAG, e);
      }

   }

   @Override
   public void setWebViewProxy(WebView view) {
      try {
         Logger.infoWithDetails(TAG, "Setting MaaS360 gateway webview proxy");
         Maas360Helper.getSession().setWebViewProxy(view);
      } catch (NotActivatedException e) {
         Logger.errorWithCause(TAG, e);
      }

   }
}
