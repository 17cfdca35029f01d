package unnamed;

import android.os.IInterface;

/**
 * Binder interface that registers a ServiceCallback with its ClientServiceRequest.
 */
public interface IRemoteCallback extends IInterface {
    void register(ServiceCallback serviceCallback, ClientServiceRequest clientSettings);
}
