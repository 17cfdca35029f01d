/*
 * Remote call that, once the session is ready, packs site, auth type, username, realm, password
 * and flags into a credential-prompt parameter. It wraps that parameter with the session token
 * through CryptoUtils.buildParcelableMessage and sends the result through remoteService.addNames.
 * getLastEvent reports the website-auth prompt event.
 */
package unnamed;

import android.os.RemoteException;

import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360WebSiteCredPromptParam;

public class WebsiteAuthPromptMethod extends MaasServiceConnection {
    public static final String TAG = "ek0";
    public String site;
    public String password;
    public int authType;
    public String username;
    public String realm;
    public int flags;
    /**
     * The argument order here (site, type, username, realm, password, flags) is the order in which
     * onSessionReady passes the values to the parameter object.
     */
    public WebsiteAuthPromptMethod(String site, int type, String username, String realm, String password, int flags){
        this.site = site;
        this.password = password;
        this.authType = type;
        this.username = username;
        this.realm = realm;
        this.flags = flags;
    }

    @Override
    public void onSessionReady(MaaS360Sdk control, String token, RemoteService remoteService) throws RemoteException{
        Logger.infoWithDetails(TAG, "Executing MaaS360WebsiteAuthPromptMethod");
        MaaS360WebSiteCredPromptParam param = new MaaS360WebSiteCredPromptParam(this.site,this.authType,this.username,this.realm,this.password,this.flags);
        remoteService.addNames(CryptoUtils.buildParcelableMessage(token,param));
    }

    @Override
    public Event getLastEvent() {
        return Event.PROMPT_USER_FOR_WEBSITE_AUTH;
    }
}
