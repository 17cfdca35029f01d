package unnamed;

import java.util.Map;

public final class MutableExtras extends ConfigValues {

  public final <T> void set(ConfigValues.Key<T> key, T value) {
    ParameterChecks.checkNotNull(key, "key");
    getMap().put(key, value);
  }

  public MutableExtras(ConfigValues initialExtras) {
    super();
    ParameterChecks.checkNotNull(initialExtras, "initialExtras");
    Map map = getMap();
    Map initialMap = initialExtras.getMap();
    map.putAll(initialMap);
  }

  public MutableExtras() {
    this((ConfigValues) null, 1, (ConstructorMarker) null);
  }

  public MutableExtras(ConfigValues initialExtras, int mask, ConstructorMarker marker) {
    this((mask & 1) != 0 ? ConfigValues.Empty.INSTANCE : initialExtras);
  }

}
