/*
 * Writable CreationExtras that starts from the entries of another extras object and then accepts
 * new entries keyed by CreationExtras.Key.
 */
package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class MutableExtras extends CreationExtras {

  public final <T> void set(CreationExtras.Key<T> key, T value) {
    Intrinsics.checkNotNullParameter(key, "key");
    // Setting a key that is already present replaces its value.
    getMap$lifecycle_viewmodel_release().put(key, value);
  }

  /** The value stored under the key, or null. */
  @Override
  public <T> T get(CreationExtras.Key<T> key) {
    Intrinsics.checkNotNullParameter(key, "key");
    return (T) getMap$lifecycle_viewmodel_release().get(key);
  }

  public MutableExtras(CreationExtras initialExtras) {
    super();
    Intrinsics.checkNotNullParameter(initialExtras, "initialExtras");
    Map map = getMap$lifecycle_viewmodel_release();
    Map initialMap = initialExtras.getMap$lifecycle_viewmodel_release();
    // putAll copies the current entries of initialExtras into this object's own map.
    map.putAll(initialMap);
  }

  public MutableExtras() {
    this((CreationExtras) null, 1, (DefaultConstructorMarker) null);
  }

  public MutableExtras(CreationExtras initialExtras, int mask, DefaultConstructorMarker marker) {
    // Bit 0 of mask marks an omitted initialExtras, so the no-arg constructor (mask 1) starts from
    // CreationExtras.Empty.INSTANCE.
    this((mask & 1) != 0 ? CreationExtras.Empty.INSTANCE : initialExtras);
  }

}
