package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.zalrenex.maas360.android.securebrowser.presentation.BrowserInitializationActivity;

import java.util.Collections;
import java.util.List;

/**
 * Base of the screens that need an initialized browser. Until the browser is initialized, the
 * start-up screen is shown instead, with this screen's intent as its target. The creation and
 * destruction hooks run from the outermost (doOnCreate) to the innermost (onCreateSecure); a
 * screen overrides the one it needs.
 */
public class BaseActivity extends BrowserHost {
    public static final String TAG = "BaseActivity";
    public boolean created;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final BrowserManager browser = ControlApplication.getInstance().getBrowser();
        if (browser == null || !browser.isInitialized()) {
            Logger.infoWithDetails(TAG, "Browser not initialized, showing start-up screen for " + getIntent());
            startActivity(BrowserInitializationActivity.newIntent(this, getIntent()));
            finish();
            return;
        }
        created = true;
        doOnCreate(savedInstanceState);
    }

    public void doOnCreate(final Bundle savedInstanceState) {
        onCreateActivity(savedInstanceState);
    }

    public void onCreateActivity(final Bundle savedInstanceState) {
        onCreateSecure(savedInstanceState);
    }

    public void onCreateSecure(final Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy() {
        if (created) {
            doOnDestroy();
        }
        super.onDestroy();
    }

    public void doOnDestroy() {
        onDestroyActivity();
    }

    public void onDestroyActivity() {
        onDestroySecure();
    }

    public void onDestroySecure() {
    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        doOnNewIntent(intent);
    }

    public void doOnNewIntent(final Intent intent) {
        setIntent(intent);
    }

    /**
     * Labels of the find-in-page buttons (previous, next); none by default.
     */
    public List<String> getFindLabels() {
        return Collections.emptyList();
    }
}
