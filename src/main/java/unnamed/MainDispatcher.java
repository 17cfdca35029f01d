/*
 * Base for main-thread coroutine dispatchers whose toString names the loaded main dispatcher
 * "Dispatchers.Main" and its immediate form "Dispatchers.Main.immediate".
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.DebugStringsKt;

public abstract class MainDispatcher extends CoroutineDispatcher {
    public abstract MainDispatcher getImmediate();

    /**
     * Returns null when this is neither the loaded main dispatcher nor its immediate form, or when
     * getImmediate throws UnsupportedOperationException.
     */
    public final String describeName() {
        MainDispatcher dispatcher = MainServiceLoader.mainDispatcher;
        if (this == dispatcher) {
            return "Dispatchers.Main";
        }
        try {
            MainDispatcher d = dispatcher.getImmediate();
            if (this == d) {
                return "Dispatchers.Main.immediate";
            }
            return null;
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        String name = describeName();
        if (name != null) {
            return name;
        }
        // The fallback format is the simple class name, '@', then the hex identity address.
        return DebugStringsKt.getClassSimpleName(this) + '@' + DebugStringsKt.getHexAddress(this);
    }
}
