/*
 * Interface combining ValueProvider and a Kotlin Function0 with a typed get accessor.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public abstract interface ValueHolder<V>
  extends ValueProvider, Function0<V>
{
  public abstract V get();
}
