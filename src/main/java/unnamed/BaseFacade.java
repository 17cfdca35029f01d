package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.List;

/**
 * Base of the facades: receives the app's own broadcasts of the actions a facade registers and
 * hands them to onReceive.
 */
public class BaseFacade {
    public static final String TAG = "BaseFacade";
    public BroadcastReceiver receiver;

    /**
     * Registers, on the application, a receiver of the given actions that calls onReceive.
     */
    public void registerActions(final List<String> actions) {
        final IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BaseFacade.this.onReceive(context, intent);
            }
        };
        final ControlApplication application = ControlApplication.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            application.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            application.registerReceiver(receiver, filter);
        }
    }

    public void onReceive(final Context context, final Intent intent) {
        Logger.debugWithDetails(TAG, "onReceive intent=" + intent);
    }

    public boolean isRegistered() {
        return ControlApplication.getInstance().isRegistered();
    }
}
