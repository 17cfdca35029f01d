package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * The asset-module service of the app store: each call names the app, carries its arguments in
 * bundles and answers through the callback.
 */
public interface AssetModuleService extends IInterface {
    void B(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback callback) throws RemoteException;

    void G(String str, Bundle bundle, AssetModuleServiceCallback callback) throws RemoteException;

    void K(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback callback) throws RemoteException;

    void R(String str, Bundle bundle, AssetModuleServiceCallback callback) throws RemoteException;

    void j(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback callback) throws RemoteException;

    void m0(String str, List list, Bundle bundle, AssetModuleServiceCallback callback) throws RemoteException;

    void p(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback callback) throws RemoteException;
}
