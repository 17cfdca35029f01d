package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The receiver a {@link BroadcastRegistrar} registers: it hands each broadcast to the registrar.
 */
public final class RegistrarReceiver extends BroadcastReceiver {
    public final BroadcastRegistrar registrar;

    /** The second argument is not used. */
    public RegistrarReceiver(BroadcastRegistrar registrar, Object unused) {
        this.registrar = registrar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        registrar.onReceive(context, intent);
    }
}
