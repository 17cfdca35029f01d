package unnamed;

import android.os.IInterface;

/**
 * Binder interface that registers a ServiceCallback with its ClientSettings.
 */
public interface IRemoteCallback extends IInterface {
    void register(ServiceCallback serviceCallback, r10 clientSettings);
}
