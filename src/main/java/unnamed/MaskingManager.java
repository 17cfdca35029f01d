/*
 * Shared menu handler that also holds a process-wide masking flag and can launch the masking
 * screen. The flag is only stored and read through the static accessors. startMasking decides from
 * the managed state and the SDK policy handler instead.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.Menu;

import com.zalrenex.maas360.android.coresdk.ui.SSOMaskingActivity;

import java.util.List;

public class MaskingManager extends MenuHandlerBase {

    public static final String TAG = "ij0";

    public static final MaskingManager INSTANCE = new MaskingManager();

    /**
     * Volatile so that a value set on one thread is visible to readers on other threads.
     */
    public static volatile boolean maskingActive = false;

    public static MaskingManager getInstance() {
        return INSTANCE;
    }

    public static boolean isMaskingEnabled() {
        return MaskingManager.maskingActive;
    }

    public static void setMaskingEnabled(final boolean maskingActive) {
        MaskingManager.maskingActive = maskingActive;
    }

    public static void startMasking(final Activity origin) {
        // Launches nothing unless the app is managed and policy requires masking. An unactivated
        // SDK or a missing activity is logged and swallowed, so callers never see either
        // exception.
        try {
            if (Maas360Helper.isManaged() && MaaS360Sdk.getInstance(false).getPolicyHandler().isMaskingRequired()) {
                Logger.debugWithDetails(TAG, "Starting masking activity");
                origin.startActivity(new Intent(origin, SSOMaskingActivity.class));
            }
        } catch (NotActivatedException nae) {
            Logger.errorWithDetails(TAG, "SDK not activated");
        } catch (ActivityNotFoundException anfe) {
            Logger.warnWithDetails(TAG, "Masking activity not found");
        }
    }

    @Override
    public void prepareMenu(final Menu menu, final Activity activity, final List<String> items) {
        super.prepareMenu(menu, activity, items);
    }
}
