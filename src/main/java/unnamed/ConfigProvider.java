package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;

public interface ConfigProvider {
    /**
     * Implementations that do not override this all share the single Empty instance.
     */
    default CreationExtras getDefaultConfig() {
        return CreationExtras.Empty.INSTANCE;
    }
}
