package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.internal.SignInClientImpl;

/**
 * Builds the client of the internal sign-in API: the same client as {@link ClientFactory}'s, with
 * its boolean flag off.
 */
public final class InternalClientFactory extends Api.AbstractClientBuilder {
  @Override
  public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object token, GoogleApiClient.ConnectionCallbacks observer, GoogleApiClient.OnConnectionFailedListener callback) {
    return new SignInClientImpl(context, looper, false, settings, SignInClientImpl.createBundleFromClientSettings(settings), observer, callback);
  }
}
