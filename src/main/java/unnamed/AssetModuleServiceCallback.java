package unnamed;

import android.os.IInterface;

/**
 * Callback an asset-pack service answers through; it is passed as a binder.
 */
public interface AssetModuleServiceCallback extends IInterface {
}
