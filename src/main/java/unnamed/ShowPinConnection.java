package unnamed;

import android.os.RemoteException;

import com.zalrenex.maas360.android.ipc.model.Event;

/**
 * Asks the agent to prompt for the PIN, or (promptFlag false) to show the PIN expiry notification.
 */
public class ShowPinConnection extends MaasServiceConnection {
    public final boolean promptFlag;

    public ShowPinConnection(boolean promptFlag) {
        this.promptFlag = promptFlag;
    }

    @Override
    public void onSessionReady(MaaS360Sdk client, String secret, RemoteService service) throws RemoteException {
        if (promptFlag) {
            MaaSEventHandler.promptPin(service, secret, true);
        } else {
            MaaSEventHandler.showPinExpiryNotification(service, secret);
        }
    }

    @Override
    public Event getLastEvent() {
        return promptFlag ? Event.PROMPT_FOR_PIN : Event.SHOW_PIN_EXPIRY_NOTIFICATION;
    }
}
