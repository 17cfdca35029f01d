package unnamed;

import android.content.Intent;

import androidx.core.app.JobIntentService;

/**
 * Background job service: each enqueued intent is handed to onHandleIntent on the job's worker
 * thread.
 */
public abstract class BaseIntentService extends JobIntentService {

    public BaseIntentService() {
        super();
    }

    public abstract void onHandleIntent(Intent intent);

    @Override
    protected void onHandleWork(Intent intent) {
        onHandleIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
