package unnamed;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Completes the analytics SDK's first-time initialization: records the time of the first
 * initialization once, then moves the SDK on to collecting (state 20), or stops it keeping its
 * data (state 40) when the record cannot be written.
 */
public class InitializationCheckTask extends AsyncTask<Void, Void, Boolean> {
    public static final String TAG = "InitializationCheckTask";
    public Context context;
    public boolean firstTimeInitDone;
    public String developerKey;
    public String licenseKey;
    public boolean isDebugBuild;

    public InitializationCheckTask(Context context, boolean firstTimeInitDone, String developerKey,
                                   String licenseKey, boolean isDebugBuild) {
        this.context = context;
        this.firstTimeInitDone = firstTimeInitDone;
        this.developerKey = developerKey;
        this.licenseKey = licenseKey;
        this.isDebugBuild = isDebugBuild;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (firstTimeInitDone) {
            return true;
        }
        try {
            KeyValueStore preferences = AnalyticsSdk.getInstance().getStorage().getPreferences();
            boolean written = preferences.matchesValue("FIRST_INITIALIZATION_TIME", String.valueOf(System.currentTimeMillis()))
                    && preferences.matchesValue("FIRST_TIME_INITIALIZATION_COMPLETED", "true");
            Logger.infoWithDetails(TAG, "First time initialization recorded: " + written);
            return written;
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Exception while recording first time initialization");
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean completed) {
        try {
            AnalyticsSdk.getInstance().setState(completed ? 20 : 40);
        } catch (IllegalAccessException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "MaaS360 Analytics SDK not Initialized after initialization check");
        }
    }
}
