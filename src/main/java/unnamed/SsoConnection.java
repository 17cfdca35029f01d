package unnamed;

import android.os.RemoteException;

import com.zalrenex.maas360.android.ipc.model.Event;

/**
 * Asks the agent whether the container is (still) locked, and applies the answer.
 */
public class SsoConnection extends MaasServiceConnection {
    public final boolean force;
    public final boolean ssoOption;

    public SsoConnection(boolean force, boolean ssoOption) {
        this.force = force;
        this.ssoOption = ssoOption;
    }

    @Override
    public void onSessionReady(MaaS360Sdk client, String secret, RemoteService service) throws RemoteException {
        MaaSEventHandler.checkSso(service, secret, force, ssoOption);
    }

    @Override
    public Event getLastEvent() {
        return Event.CONTAINER_SSO_LOCK_UPDATE;
    }
}
