package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The app store's update service: tells what update the store holds for a package.
 */
public interface AppUpdateService extends IInterface {

    String DESCRIPTOR = "com.google.android.play.core.appupdate.protocol.IAppUpdateService";

    /** Transaction code of requestUpdateInfo. */
    int TRANSACTION_REQUEST_UPDATE_INFO = 1;

    /** The update info of the package, read with AppUpdateInfo.fromBundle. */
    Bundle requestUpdateInfo(String packageName) throws RemoteException;
}
