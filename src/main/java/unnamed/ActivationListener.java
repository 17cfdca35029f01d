/*
 * Contract for a component that can be started and stopped, reports whether it is initialized,
 * enabled and active, receives status changes and handles incoming intents.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public interface ActivationListener<Listener> {
    boolean isInitialized();

    void start();

    void stop();

    void setListener(Listener listener);

    void onStatusChanged(MaasStatus status);

    boolean isEnabled();

    boolean isActive();

    void handleIntent(Context context, Intent intent);
}
