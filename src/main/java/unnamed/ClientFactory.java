package unnamed;

import android.content.Context;
import android.os.Looper;

public final class ClientFactory extends ClientBuilder.Builder {
  @Override
  public final ClientBuilder.Client createClient(Context context, Looper looper, ClientSettings settings, Object token, ListenerRegistry.LegacyObserver observer, ListenerRegistry.LegacyCallback callback) {
    ClientOptions options = (ClientOptions) token;
    return new ClientImpl(context, looper, true, settings, ClientImpl.buildOptions(settings), observer, callback);
  }
}
