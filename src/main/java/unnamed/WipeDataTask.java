package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Process;

/**
 * Runs cleanup off the main thread. It takes three Booleans in this order: wipe data, agent
 * deactivated, kill process.
 */
public class WipeDataTask extends AsyncTask<Boolean, Void, Void> {
    public static final String TAG = "fg";
    /** True while a wipe runs (StringUtils.waitForWipeTask waits for it). */
    public static volatile boolean running;

    @Override
    public Void doInBackground(Boolean... params) {
      // All three params must be passed. Fewer than three throws ArrayIndexOutOfBoundsException,
      // and a null element throws on unboxing.
      running = true;
      try {
        return wipe(params);
      } finally {
        running = false;
      }
    }

    public Void wipe(Boolean... params) {
      final boolean shouldwipedata = params[0];
      final boolean maasdeactivated = params[1];
      final boolean killprocess = params[2];
      final Context context = ControlApplication.getInstance();

      Logger.debugWithDetails(TAG, " shouldwipe data is " + shouldwipedata, " maasdeactivated " + maasdeactivated,
              " killprocess " + killprocess);
      // Log files are only removed when the agent is deactivated
      if (maasdeactivated) {
        Logger.infoWithDetails(TAG, " Deleting log files");
        Logger.cleanUpLogFiles();
      }
      NotificationManager mNotificationManager = (NotificationManager) context
              .getSystemService(Context.NOTIFICATION_SERVICE);
      mNotificationManager.cancelAll();

      if (shouldwipedata) {
        AppCleanup.cleanUp(context);
      }
      if (killprocess) {
        Logger.infoWithDetails(TAG, " clean up complete, closing process");
        // Runs only after AppCleanup.cleanUp, when called, has returned, so the cleanup is not cut
        // short by the process ending.
        Process.killProcess(Process.myPid());
      }
      return null;
    }
}
