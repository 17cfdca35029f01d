/*
 * Installs, and later removes, process-wide hooks chosen by settings flags: a default
 * uncaught-exception handler, activity lifecycle callbacks on the Application, and on API levels
 * below 27 a wrapping default SSL socket factory. registerEventHandlers keeps each installed
 * object in a field so that unregisterEventHandlers can undo it. Unregistering tests the same
 * flags again, so they must not change between the two calls. context must be an Application
 * whenever activity tracking is enabled, or the cast throws.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class EventHandlerRegistry {
    public static final String TAG = "vv";
    public Context context;
    public AnalyticsConfig settings;

    public SessionLifecycleTracker activityCallbacks = null;
    public CrashHandler uncaughtExceptionHandler = null;
    public ConnectionTracker networkEventListener = null;
    public SSLSocketFactory sslSocketFactory = null;

    public EventHandlerRegistry(Context context, AnalyticsConfig settings) {
        this.context = context;
        this.settings = settings;
    }

    public void registerEventHandlers() {
        Logger.infoWithDetails(TAG, "Registering Event Handlers");
        if(settings.isCrashHandlerEnabled()) {
            uncaughtExceptionHandler = new CrashHandler();
            Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        }

        if(settings.isActivityTrackingEnabled()) {
            activityCallbacks = new SessionLifecycleTracker();
            ((Application)context).registerActivityLifecycleCallbacks(activityCallbacks);
        }

        // Catches Errors as well as Exceptions, so a failure in network setup is only logged; the
        // crash and activity hooks installed above stay in place.
        try{
            if(settings.isNetworkMonitoringEnabled()) {
                networkEventListener = new NetworkConnectionTracker();
                // The previous default factory is saved even on API 27 and above, where no wrapper
                // is installed; unregistering then sets that same factory back, which leaves the
                // default as it was.
                sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
                if (Build.VERSION.SDK_INT < 27)
                    HttpsURLConnection.setDefaultSSLSocketFactory(new TrackingSocketFactory(sslSocketFactory, networkEventListener));
            }
        }catch(Exception e){
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while registering network event handlers");
        }catch(Error e){
            Logger.errorWithCauseAndDetails(TAG, e, "Error while registering network event handlers");
        }
    }

    public void unregisterEventHandlers() {
        Logger.infoWithDetails(TAG, "UnRegistering Event Handlers");
        if(settings.isCrashHandlerEnabled()) {
          if(uncaughtExceptionHandler != null) {
              // Puts back the handler that getDefaultHandler returns instead of clearing the
              // default to null.
              Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler.getDefaultHandler());
          }
        }

        if(settings.isActivityTrackingEnabled()) {
          if(activityCallbacks != null) {
              ((Application)context).unregisterActivityLifecycleCallbacks(activityCallbacks);
          }
        }

        if(settings.isNetworkMonitoringEnabled()) {
            // The saved factory is restored only when the listener was also created, so both must
            // have been set by registerEventHandlers.
            if(networkEventListener != null) {
                if(sslSocketFactory != null) {
                    HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
                }
            }
        }
    }
}
