package unnamed;

import android.os.Handler;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Told when an API's client has signed out: it then disconnects the client on the handler
 * ({@link ConnectionSignOutTask}).
 */
public final class ConnectionOwner implements BaseGmsClient.SignOutCallbacks {
    public final ApiClient client;
    public final Handler handler;

    public ConnectionOwner(ApiClient client, Handler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onSignOutComplete() {
        handler.post(new ConnectionSignOutTask(this));
    }
}
