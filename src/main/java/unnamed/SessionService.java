package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

/**
 * Calls of the asset pack service that the tasks of {@link ListManager} make.
 */
public interface SessionService {

    /** Tells the service which packs (name and version) the app has installed. */
    void syncPacks(String packageName, List<Bundle> installedPacks, ListObserver callback) throws RemoteException;

    /** Tells the service that the download session failed on the app's side. */
    void notifySessionFailed(String packageName, Bundle sessionArgs, Bundle options, ListObserver callback) throws RemoteException;
}
