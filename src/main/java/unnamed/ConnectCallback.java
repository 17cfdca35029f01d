/*
 * Runs the next step of a client connection once a ConnectionResult arrives. It looks up the
 * ApiClient registered under the owner's API key and stops if there is none. A failed result is
 * handed to that client. A successful one marks the owner signed in and then either starts sign-in
 * or asks the client's remote service for the connectionless, non-sign-in scopes.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectCallback implements Runnable {
    public final ConnectionResult result;
    public final ClientConnectionManager owner;

    public ConnectCallback(ClientConnectionManager owner, ConnectionResult connectionResult) {
        this.owner = owner;
        this.result = connectionResult;
    }

    @Override
    public final void run() {
        ClientConnectionManager connectionManager = owner;
        ApiClient client = (ApiClient) Registry.getClientMap(connectionManager.manager).get(ClientConnectionManager.getApiKey(connectionManager));
        if (client == null) {
            return;
        }
        if (result.isSuccess()) {
            ClientConnectionManager.markSignedIn(owner, true);
            if (ClientConnectionManager.getClient(owner).requiresSignIn()) {
                ClientConnectionManager.triggerSignIn(owner);
                return;
            }
        } else {
            client.onConnectionResult(result, null);
            return;
        }
        try {
            connectionManager = owner;
            ClientConnectionManager.getClient(connectionManager).getRemoteService(null, ClientConnectionManager.getClient(connectionManager).getScopesForConnectionlessNonSignIn());
            return;
        } catch (SecurityException e) {
            Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
            ClientConnectionManager.getClient(owner).disconnect("Failed to get service from broker.");
            client.onConnectionResult(new ConnectionResult(10), null);
            return;
        }
    }
}
