package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the browser's screens: an AppCompat activity (support action bar and fragment manager)
 * that logs its creation.
 */
public class BrowserHost extends AppCompatActivity {
    public static final String TAG = "BrowserHost";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debugWithDetails(TAG, getClass().getSimpleName() + " onCreate savedInstanceState=" + savedInstanceState);
    }
}
