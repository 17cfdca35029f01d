package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * AIDL interface of the app's command service (securebrowser.services.RemoteService), called by
 * the MDM agent: executeCommand("selective_wipe" | "revoke_selective_wipe", bundle) answers a map
 * with the result code.
 */
public interface RemoteCommandInterface extends IInterface {
    String DESCRIPTOR = "unnamed.RemoteCommandInterface";

    Map executeCommand(String command, Bundle bundle) throws RemoteException;

    /** Service side; the agent turns the app's binder into a Proxy with asInterface. */
    abstract class Stub extends Binder implements RemoteCommandInterface {
        static final int EXECUTE_COMMAND = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteCommandInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteCommandInterface) {
                return (RemoteCommandInterface) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code != EXECUTE_COMMAND) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String command = data.readString();
            Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            Map result = executeCommand(command, bundle);
            reply.writeNoException();
            reply.writeMap(result);
            return true;
        }

        static class Proxy implements RemoteCommandInterface {
            public final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Map executeCommand(String command, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(command);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(EXECUTE_COMMAND, data, reply, 0);
                    reply.readException();
                    return reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
