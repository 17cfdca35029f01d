package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * AIDL interface of the MDM agent's service (bound by {@link MaaS360Sdk#bindMaasService}). Every
 * getter answers an item as {encrypted class name, encrypted item[, extra]}, encrypted with the
 * shared secret; see {@link ParcelableDeserializer}.
 */
public interface RemoteService extends IInterface {
    String DESCRIPTOR = "unnamed.RemoteService";

    /** Authenticates the app: AES(clientId), AES(clientSecret), SDK version; answers AES(status ordinal), AES(details)[, AES(version JSON)]. */
    String[] queryItems(String clientId, String clientSecret, int sdkVersion) throws RemoteException;

    /** Key exchange: the app's Base64 random id in, the agent's Base64 part of the secret out. */
    byte[] processBytes(byte[] data) throws RemoteException;

    /** Asks the agent to prompt for the PIN. */
    void flush() throws RemoteException;

    /** Asks the agent to show the PIN expiry notification. */
    void clearAll() throws RemoteException;

    /** Sends the SSO check time. */
    void sendSsoTime(String[] message) throws RemoteException;

    /** Answers whether the container is locked (SSO). */
    boolean hasNames(String[] message) throws RemoteException;

    /** App config. */
    String[] getStoredNames() throws RemoteException;

    /** Browser app config. */
    String[] getActiveNames() throws RemoteException;

    /** Device identity attributes. */
    String[] getAllNames() throws RemoteException;

    /** Device security info. */
    String[] getCachedNames() throws RemoteException;

    /** Docs app config. */
    String[] getGroupNames() throws RemoteException;

    /** First-party app context. */
    String[] getRecentNames() throws RemoteException;

    /** Kiosk app config. */
    String[] getOptions() throws RemoteException;

    /** Context, with the encrypted clipboard key as a third entry. */
    String[] getFlags() throws RemoteException;

    /** Device network state. */
    String[] getExcludedNames() throws RemoteException;

    /** Gateway connection info for the gateway id in the message. */
    String[] filterNames(String[] message) throws RemoteException;

    /** IPC encryption info. */
    String[] getLabels() throws RemoteException;

    /** Policy. */
    String[] getSettings() throws RemoteException;

    /** Support info. */
    String[] getPendingNames() throws RemoteException;

    /** PIM app config. */
    String[] getTags() throws RemoteException;

    /** Remove-MDM-control status. */
    String[] getDefaults() throws RemoteException;

    /** Selective wipe status. */
    String[] getFavorites() throws RemoteException;

    /** Certificate pinning info. */
    String[] getHistoryNames() throws RemoteException;

    /** User info. */
    String[] getNamesList() throws RemoteException;

    /** Website credential prompt. */
    void addNames(String[] message) throws RemoteException;

    /** Prompt for untrusted sites. */
    void setPolicy(String url, int flags) throws RemoteException;

    /** Gateway disconnect. */
    void setBlockedNames(String[] message) throws RemoteException;

    /** Gateway status request. */
    void sendMessage(String[] message) throws RemoteException;

    /** Binder side: the agent extends this; the app turns a binder into a Proxy with asInterface. */
    abstract class RemoteServiceStub extends Binder implements RemoteService {
        static final int QUERY_ITEMS = IBinder.FIRST_CALL_TRANSACTION;
        static final int PROCESS_BYTES = QUERY_ITEMS + 1;
        static final int FLUSH = QUERY_ITEMS + 2;
        static final int CLEAR_ALL = QUERY_ITEMS + 3;
        static final int SEND_SSO_TIME = QUERY_ITEMS + 4;
        static final int HAS_NAMES = QUERY_ITEMS + 5;
        static final int FILTER_NAMES = QUERY_ITEMS + 6;
        static final int ADD_NAMES = QUERY_ITEMS + 7;
        static final int SET_POLICY = QUERY_ITEMS + 8;
        static final int SET_BLOCKED_NAMES = QUERY_ITEMS + 9;
        static final int SEND_MESSAGE = QUERY_ITEMS + 10;
        /** The item getters, in this order, take codes from GETTERS on. */
        static final int GETTERS = QUERY_ITEMS + 11;
        static final String[] GETTER_NAMES = {"getStoredNames", "getActiveNames", "getAllNames",
                "getCachedNames", "getGroupNames", "getRecentNames", "getOptions", "getFlags",
                "getExcludedNames", "getLabels", "getSettings", "getPendingNames", "getTags",
                "getDefaults", "getFavorites", "getHistoryNames", "getNamesList"};

        public RemoteServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static RemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteService) {
                return (RemoteService) local;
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
            if (code < QUERY_ITEMS || code >= GETTERS + GETTER_NAMES.length) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case QUERY_ITEMS:
                    String[] answer = queryItems(data.readString(), data.readString(), data.readInt());
                    reply.writeNoException();
                    reply.writeStringArray(answer);
                    return true;
                case PROCESS_BYTES:
                    byte[] bytes = processBytes(data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(bytes);
                    return true;
                case FLUSH:
                    flush();
                    break;
                case CLEAR_ALL:
                    clearAll();
                    break;
                case SEND_SSO_TIME:
                    sendSsoTime(data.createStringArray());
                    break;
                case HAS_NAMES:
                    boolean locked = hasNames(data.createStringArray());
                    reply.writeNoException();
                    reply.writeInt(locked ? 1 : 0);
                    return true;
                case FILTER_NAMES:
                    String[] info = filterNames(data.createStringArray());
                    reply.writeNoException();
                    reply.writeStringArray(info);
                    return true;
                case ADD_NAMES:
                    addNames(data.createStringArray());
                    break;
                case SET_POLICY:
                    setPolicy(data.readString(), data.readInt());
                    break;
                case SET_BLOCKED_NAMES:
                    setBlockedNames(data.createStringArray());
                    break;
                case SEND_MESSAGE:
                    sendMessage(data.createStringArray());
                    break;
                default:
                    String[] item = getItem(code - GETTERS);
                    reply.writeNoException();
                    reply.writeStringArray(item);
                    return true;
            }
            reply.writeNoException();
            return true;
        }

        /** Answers the getter at the given index of GETTER_NAMES. */
        String[] getItem(int index) throws RemoteException {
            switch (index) {
                case 0: return getStoredNames();
                case 1: return getActiveNames();
                case 2: return getAllNames();
                case 3: return getCachedNames();
                case 4: return getGroupNames();
                case 5: return getRecentNames();
                case 6: return getOptions();
                case 7: return getFlags();
                case 8: return getExcludedNames();
                case 9: return getLabels();
                case 10: return getSettings();
                case 11: return getPendingNames();
                case 12: return getTags();
                case 13: return getDefaults();
                case 14: return getFavorites();
                case 15: return getHistoryNames();
                default: return getNamesList();
            }
        }

        /** Client side: marshals each call into a transaction on the agent's binder. */
        static class Proxy implements RemoteService {
            public final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /** Sends one transaction and returns the reply positioned after the exception header. */
            Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            String[] strings(int code, Parcel data) throws RemoteException {
                Parcel reply = call(code, data);
                try {
                    return reply.createStringArray();
                } finally {
                    reply.recycle();
                }
            }

            void send(int code, String[] message) throws RemoteException {
                Parcel data = start();
                data.writeStringArray(message);
                call(code, data).recycle();
            }

            String[] getItem(String name) throws RemoteException {
                for (int i = 0; i < GETTER_NAMES.length; i++) {
                    if (GETTER_NAMES[i].equals(name)) {
                        return strings(GETTERS + i, start());
                    }
                }
                throw new IllegalArgumentException(name);
            }

            @Override
            public String[] queryItems(String clientId, String clientSecret, int sdkVersion) throws RemoteException {
                Parcel data = start();
                data.writeString(clientId);
                data.writeString(clientSecret);
                data.writeInt(sdkVersion);
                return strings(QUERY_ITEMS, data);
            }

            @Override
            public byte[] processBytes(byte[] bytes) throws RemoteException {
                Parcel data = start();
                data.writeByteArray(bytes);
                Parcel reply = call(PROCESS_BYTES, data);
                try {
                    return reply.createByteArray();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void flush() throws RemoteException {
                call(FLUSH, start()).recycle();
            }

            @Override
            public void clearAll() throws RemoteException {
                call(CLEAR_ALL, start()).recycle();
            }

            @Override
            public void sendSsoTime(String[] message) throws RemoteException {
                send(SEND_SSO_TIME, message);
            }

            @Override
            public boolean hasNames(String[] message) throws RemoteException {
                Parcel data = start();
                data.writeStringArray(message);
                Parcel reply = call(HAS_NAMES, data);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public String[] filterNames(String[] message) throws RemoteException {
                Parcel data = start();
                data.writeStringArray(message);
                return strings(FILTER_NAMES, data);
            }

            @Override
            public void addNames(String[] message) throws RemoteException {
                send(ADD_NAMES, message);
            }

            @Override
            public void setPolicy(String url, int flags) throws RemoteException {
                Parcel data = start();
                data.writeString(url);
                data.writeInt(flags);
                call(SET_POLICY, data).recycle();
            }

            @Override
            public void setBlockedNames(String[] message) throws RemoteException {
                send(SET_BLOCKED_NAMES, message);
            }

            @Override
            public void sendMessage(String[] message) throws RemoteException {
                send(SEND_MESSAGE, message);
            }

            @Override public String[] getStoredNames() throws RemoteException { return getItem("getStoredNames"); }
            @Override public String[] getActiveNames() throws RemoteException { return getItem("getActiveNames"); }
            @Override public String[] getAllNames() throws RemoteException { return getItem("getAllNames"); }
            @Override public String[] getCachedNames() throws RemoteException { return getItem("getCachedNames"); }
            @Override public String[] getGroupNames() throws RemoteException { return getItem("getGroupNames"); }
            @Override public String[] getRecentNames() throws RemoteException { return getItem("getRecentNames"); }
            @Override public String[] getOptions() throws RemoteException { return getItem("getOptions"); }
            @Override public String[] getFlags() throws RemoteException { return getItem("getFlags"); }
            @Override public String[] getExcludedNames() throws RemoteException { return getItem("getExcludedNames"); }
            @Override public String[] getLabels() throws RemoteException { return getItem("getLabels"); }
            @Override public String[] getSettings() throws RemoteException { return getItem("getSettings"); }
            @Override public String[] getPendingNames() throws RemoteException { return getItem("getPendingNames"); }
            @Override public String[] getTags() throws RemoteException { return getItem("getTags"); }
            @Override public String[] getDefaults() throws RemoteException { return getItem("getDefaults"); }
            @Override public String[] getFavorites() throws RemoteException { return getItem("getFavorites"); }
            @Override public String[] getHistoryNames() throws RemoteException { return getItem("getHistoryNames"); }
            @Override public String[] getNamesList() throws RemoteException { return getItem("getNamesList"); }
        }
    }
}
