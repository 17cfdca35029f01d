package unnamed;

import android.os.RemoteException;

import com.zalrenex.maas360.android.ipc.model.Event;

import java.util.ArrayList;

/**
 * Clears the list of sites whose untrusted certificates the user accepted, so that the next
 * certificate error through the gateway prompts again. Runs once the agent session is ready.
 */
public class ClearTrustedSslAction extends MaasServiceConnection {
    public static final String TAG = "ClearTrustedSslAction";

    @Override
    public void onSessionReady(MaaS360Sdk client, String secret, RemoteService service) throws RemoteException {
        Logger.infoWithDetails(TAG, "Executing ClearTrustedSslAction");
        for (ClientApi.ServerInfo serverInfo : ProxyManagerImpl.instance.getServers()) {
            serverInfo.aliases = new ArrayList<String>();
        }
    }

    @Override
    public Event getLastEvent() {
        return Event.PROMPT_USER_FOR_UNTRUSTED_SITES;
    }
}
