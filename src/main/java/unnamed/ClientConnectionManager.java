package unnamed;

import android.util.Log;

import java.util.Set;

public final class ClientConnectionManager implements BaseClient.ConnectionCallbacks, OnConnectionFailedListener {
  public final ClientBuilder.Client client;
  public final CacheKey apiKey;
  public final Registry manager;
  public SignInResult signInResult = null;
  public Set scopes = null;
  public boolean signedIn = false;

  public ClientConnectionManager(Registry manager, ClientBuilder.Client client, CacheKey cacheKey) {
    this.manager = manager;
    this.client = client;
    apiKey = cacheKey;
  }

  @Override
  public final void onSignInSuccess(SignInResult signInResult, Set set) {
    if (signInResult == null || set == null) {
      Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
      onConnectionFailed(new ConnectionResult(4));
      return;
    }
    this.signInResult = signInResult;
    scopes = set;
    completeSignInIfReady();
  }

  @Override
  public final void onConnectionFailed(ConnectionResult connectionResult) {
    ApiClient apiClient = (ApiClient)Registry.getClientMap(manager).get(apiKey);
    if (apiClient != null) {
      apiClient.handleConnectionFailure(connectionResult);
    }
  }

  @Override
  public final void postConnectionFailed(ConnectionResult connectionResult) {
    Registry.getHandler(manager).post(new ConnectCallback(this, connectionResult));
  }

  public static ClientBuilder.Client getClient(ClientConnectionManager clientConnectionManager) {
    return clientConnectionManager.client;
  }

  public static CacheKey getApiKey(ClientConnectionManager clientConnectionManager) {
    return clientConnectionManager.apiKey;
  }

  // The flag is ignored; the manager is always marked as signed in.
  public static void markSignedIn(ClientConnectionManager clientConnectionManager, boolean b) {
    clientConnectionManager.signedIn = true;
  }

  public static void triggerSignIn(ClientConnectionManager clientConnectionManager) {
    clientConnectionManager.completeSignInIfReady();
  }

  public final void completeSignInIfReady() {
    if (signedIn && signInResult != null) {
      client.signIn(signInResult, scopes);
    }
  }
}
