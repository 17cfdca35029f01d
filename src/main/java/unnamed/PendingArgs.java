/*
 * Stores values alongside ValueStore setters in two parallel arrays of fixed capacity. It later
 * writes each value through its setter for a given CoroutineContext.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class PendingArgs
{
  public final CoroutineContext owner;
  public int size;
  public final Object[] values;
  public final ValueStore<Object>[] setters;

  public PendingArgs(CoroutineContext owner, int size)
  {
    this.owner = owner;
    values = new Object[size];
    setters = new ValueStore[size];
  }

  // Applies the stored values in reverse order of their push
  public final void applyAll(CoroutineContext owner)
  {
    // Runs from the last slot to the first across the whole capacity, not just size. Every slot
    // must have been pushed, or checkNotNull throws.
    for (int i = -1 + setters.length; i >= 0; --i)
    {
      ValueStore<Object> setter = setters[i];
      Intrinsics.checkNotNull(setter);
      setter.store(owner, values[i]);
    }
  }

  public final void push(ValueStore<?> setter, Object value)
  {
    // There is no bounds check, so pushing more than the constructor's size throws
    // ArrayIndexOutOfBoundsException.
    values[size] = value;
    ValueStore<Object>[] setters = this.setters;
    int i = size;
    size = (i + 1);
    setters[i] = ((ValueStore<Object>) setter);
  }
}
