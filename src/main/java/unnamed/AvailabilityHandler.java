package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

@SuppressLint("HandlerLeak")
public final class AvailabilityHandler extends BaseHandler {
  public final AvailabilityChecker availability;
  public final Context appContext;

  public AvailabilityHandler(AvailabilityChecker availability, Context context) {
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

    int status = availability.checkAvailability(appContext);
    boolean resolvable = availability.isUserResolvable(status);
    if (resolvable) {
      availability.showErrorNotification(appContext, status);
    }
  }
}
