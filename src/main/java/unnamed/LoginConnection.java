package unnamed;

import android.os.RemoteException;

import com.zalrenex.maas360.android.ipc.model.Event;

/**
 * Asks the agent for the user's login (its PIN prompt) when it is not operational yet.
 */
public class LoginConnection extends MaasServiceConnection {
    @Override
    public void onSessionReady(MaaS360Sdk client, String secret, RemoteService service) throws RemoteException {
        MaaSEventHandler.promptPin(service, secret, false);
    }

    @Override
    public Event getLastEvent() {
        return Event.PROMPT_FOR_PIN;
    }
}
