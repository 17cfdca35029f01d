package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Deprecated; adds only a lifecycle getter to LifecycleOwner.
 */
@Deprecated
public abstract interface LifecycleHolder
  extends LifecycleOwner
{
  public abstract LifecycleRegistry getLifecycle();
}
