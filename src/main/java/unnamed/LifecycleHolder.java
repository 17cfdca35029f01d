package unnamed;

/**
 * Deprecated; adds only a lifecycle getter to LifecycleProvider.
 */
@Deprecated
public abstract interface LifecycleHolder
  extends LifecycleProvider
{
  public abstract androidx.lifecycle.e getLifecycle();
}
