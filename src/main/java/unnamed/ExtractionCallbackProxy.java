package unnamed;

import android.os.IBinder;

/**
 * The extraction callback of the caller, reached through its binder.
 */
public class ExtractionCallbackProxy extends OneWayBinderProxy {
    public ExtractionCallbackProxy(IBinder remote) {
        super(remote, "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
    }
}
