/*
 * Stateless helper that stores an IBinder in a Bundle under a key. A null bundle or key is
 * rejected; the binder is passed through unchecked.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

import kotlin.jvm.internal.Intrinsics;

public final class BinderBundles {

  public static final BinderBundles INSTANCE = new BinderBundles();

  public static final void putBinder(final Bundle bundle, final String key, final IBinder binder) {
    Intrinsics.checkNotNullParameter(bundle, "bundle");
    Intrinsics.checkNotNullParameter(key, "key");
    bundle.putBinder(key, binder);
  }

}
