/*
 * Tracks one API client's sign-in and its key in the registry. The sign-in callback zaf stores the
 * account accessor and scopes, and markSignedIn sets the flag. completeSignInIfReady requests the
 * remote service only once both are present, so they may arrive in either order. Failures go to
 * the ApiClient registered under the same key, and service-binding reports are posted to the
 * registry's handler.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.zacs;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

public final class ClientConnectionManager implements BaseGmsClient.ConnectionProgressReportCallbacks, zacs {
  public final Api.Client client;
  public final CacheKey apiKey;
  public final Registry manager;
  public IAccountAccessor signInResult = null;
  public Set scopes = null;
  public boolean signedIn = false;

  public ClientConnectionManager(Registry manager, Api.Client client, CacheKey cacheKey) {
    this.manager = manager;
    this.client = client;
    apiKey = cacheKey;
  }

  @Override
  public final void zaf(IAccountAccessor signInResult, Set set) {
    // A null accessor or scope set is treated as a failed sign-in with ConnectionResult code 4 and
    // is not stored.
    if (signInResult == null || set == null) {
      Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
      zae(new ConnectionResult(4));
      return;
    }
    this.signInResult = signInResult;
    scopes = set;
    completeSignInIfReady();
  }

  @Override
  public final void zae(ConnectionResult connectionResult) {
    // Does nothing when no client is registered under this key.
    ApiClient apiClient = (ApiClient)Registry.getClientMap(manager).get(apiKey);
    if (apiClient != null) {
      apiClient.handleConnectionFailure(connectionResult);
    }
  }

  @Override
  public final void onReportServiceBinding(ConnectionResult connectionResult) {
    // Posted rather than handled inline, so the result is processed on the registry handler's
    // thread.
    Registry.getHandler(manager).post(new ConnectCallback(this, connectionResult));
  }

  public static Api.Client getClient(ClientConnectionManager clientConnectionManager) {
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
      client.getRemoteService(signInResult, scopes);
    }
  }
}
