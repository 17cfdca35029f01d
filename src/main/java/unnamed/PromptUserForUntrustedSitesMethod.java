/*
 * Remote call that, once the service session is ready, passes the stored url and flags to
 * remoteService.setPolicy. The session token is not used. getLastEvent tags the call with the
 * untrusted-sites prompt event.
 */
package unnamed;

import android.os.RemoteException;

import com.zalrenex.maas360.android.ipc.model.Event;

public class PromptUserForUntrustedSitesMethod extends MaasServiceConnection {
    public static final String TAG = "ei0";
    public String url;
    public int flags;
    public PromptUserForUntrustedSitesMethod(String url, int flags) {
        this.url = url;
        this.flags = flags;
    }

    @Override
    public void onSessionReady(MaaS360Sdk control, String token, RemoteService remoteService) throws RemoteException{
        Logger.infoWithDetails(TAG, "Executing MaaS360GatewayPromptUserMethod");
        remoteService.setPolicy(this.url, this.flags);
    }

    @Override
    public Event getLastEvent() {
        return Event.PROMPT_USER_FOR_UNTRUSTED_SITES;
    }

}
