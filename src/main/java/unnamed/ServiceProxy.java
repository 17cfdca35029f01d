/*
 * Sends Binder transactions to a remote IBinder under one interface descriptor. Callers get a
 * request Parcel from newRequestParcel, write their arguments into it, then pass it to transact or
 * transactOneway, and both of these recycle it.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ServiceProxy implements IInterface {

    public final IBinder remote;
    public final String descriptor;

    public ServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    public final Parcel newRequestParcel() {
        Parcel data = Parcel.obtain();
        // The descriptor goes first so the receiving side can check that the request is meant for
        // its interface.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Transact with response, rethrows any exception reported in the reply.
     */
    public final void transact(int transactionCode, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            remote.transact(transactionCode, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply; both parcels are
            // recycled afterwards, so callers must not reuse data.
            reply.readException();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    /**
     * Transact without waiting for a response, using the given transaction code.
     */
    public final void transactOneway(int transactionCode, Parcel data) {
        try {
            try {
                remote.transact(transactionCode, data, null, IBinder.FLAG_ONEWAY);
            } finally {
                data.recycle();
            }
        } catch (Throwable thrown) {
            // Passes on whatever transact threw, including a checked RemoteException, without
            // declaring it.
            throw ServiceProxy.<RuntimeException>sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
