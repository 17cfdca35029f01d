/*
 * Builds the sign-in client for the API framework. It creates a SignInClientImpl on the given
 * looper with a bundle built from the client settings, plus the supplied connection and failure
 * callbacks.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;
import com.google.android.gms.signin.internal.SignInClientImpl;

public final class ClientFactory extends Api.AbstractClientBuilder {
  @Override
  public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object token, GoogleApiClient.ConnectionCallbacks observer, GoogleApiClient.OnConnectionFailedListener callback) {
    SignInOptions options = (SignInOptions) token;
    return new SignInClientImpl(context, looper, true, settings, SignInClientImpl.createBundleFromClientSettings(settings), observer, callback);
  }
}
