/*
 * Sends asset-module requests to a remote Binder service, one transaction per method. Each method
 * takes a Parcel from obtainParcel and writes its arguments in a fixed order: the string first,
 * then one or two Bundles or a typed list plus a Bundle, and the callback binder last. It then
 * calls transactOneWay with that method's code. Every method returns void, so any result can reach
 * the caller only through the callback object that is sent along.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class AssetModuleServiceProxy extends OneWayBinderProxy implements AssetModuleService {
    public AssetModuleServiceProxy(IBinder iBinder) {
        // The descriptor string goes to the base proxy together with the binder and names the
        // remote interface that the calls target.
        super(iBinder, "com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
    }

    @Override
    public final void B(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback callback) throws RemoteException {
        // The remote side reads arguments in the order they are written, so the string, Bundle and
        // callback writes cannot be reordered without breaking the call.
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        ParcelArgsWriter.writeParcelable(parcel, bundle);
        ParcelArgsWriter.writeParcelable(parcel, bundle2);
        ParcelArgsWriter.writeStrongInterface(parcel, callback);
        // The number passed to transactOneWay selects the remote method. Codes 5, 6, 7, 9, 10, 11
        // and 14 each map to one method here and must not be swapped.
        transactOneWay(9, parcel);
    }

    @Override
    public final void G(String str, Bundle bundle, AssetModuleServiceCallback callback) throws RemoteException {
        // This is the single-Bundle form; G and R write the same layout but send different codes,
        // 5 and 10.
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        ParcelArgsWriter.writeParcelable(parcel, bundle);
        ParcelArgsWriter.writeStrongInterface(parcel, callback);
        transactOneWay(5, parcel);
    }

    @Override
    public final void K(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback callback) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        ParcelArgsWriter.writeParcelable(parcel, bundle);
        ParcelArgsWriter.writeParcelable(parcel, bundle2);
        ParcelArgsWriter.writeStrongInterface(parcel, callback);
        transactOneWay(11, parcel);
    }

    @Override
    public final void R(String str, Bundle bundle, AssetModuleServiceCallback callback) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        ParcelArgsWriter.writeParcelable(parcel, bundle);
        ParcelArgsWriter.writeStrongInterface(parcel, callback);
        transactOneWay(10, parcel);
    }

    @Override
    public final void j(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback callback) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        ParcelArgsWriter.writeParcelable(parcel, bundle);
        ParcelArgsWriter.writeParcelable(parcel, bundle2);
        ParcelArgsWriter.writeStrongInterface(parcel, callback);
        transactOneWay(7, parcel);
    }

    @Override
    public final void m0(String str, List list, Bundle bundle, AssetModuleServiceCallback callback) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        // writeTypedList writes the element count and then each element; a null list is written as
        // a count of -1.
        parcel.writeTypedList(list);
        ParcelArgsWriter.writeParcelable(parcel, bundle);
        ParcelArgsWriter.writeStrongInterface(parcel, callback);
        transactOneWay(14, parcel);
    }

    @Override
    public final void p(String str, Bundle bundle, Bundle bundle2, AssetModuleServiceCallback callback) throws RemoteException {
        Parcel parcel = obtainParcel();
        parcel.writeString(str);
        ParcelArgsWriter.writeParcelable(parcel, bundle);
        ParcelArgsWriter.writeParcelable(parcel, bundle2);
        ParcelArgsWriter.writeStrongInterface(parcel, callback);
        transactOneWay(6, parcel);
    }
}
