/*
 * Posts a system error notification when Google Play services is unavailable in a way the user can
 * fix. Message code 1 checks availability for the application context and notifies only if the
 * status is user-resolvable; any other code is logged as a warning and dropped.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;

@SuppressLint("HandlerLeak")
public final class AvailabilityHandler extends Handler {
  public final GoogleApiAvailability availability;
  public final Context appContext;

  public AvailabilityHandler(GoogleApiAvailability availability, Context context) {
    // Uses the constructing thread's looper, or the main looper when that thread has none, so it
    // can be built from a plain background thread.
    super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
    this.availability = availability;
    appContext = context.getApplicationContext();
  }

  @Override
  public final void handleMessage(Message message) {
    int what = message.what;
    if (what != 1) {
      Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
      return;
    }

    int status = availability.isGooglePlayServicesAvailable(appContext);
    boolean resolvable = availability.isUserResolvableError(status);
    if (resolvable) {
      availability.showErrorNotification(appContext, status);
    }
  }
}
