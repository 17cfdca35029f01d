package unnamed;

import android.os.IBinder;

/**
 * Turns the binder of a connected service into its interface.
 */
public interface InterfaceFactory {
    Object asInterface(IBinder binder);
}
