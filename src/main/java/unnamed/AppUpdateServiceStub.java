package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base class for implementing the AppUpdateService interface.
 */
public abstract class AppUpdateServiceStub extends BinderBase implements AppUpdateService {

  protected AppUpdateServiceStub() {
    super(null);
  }

  /** Attempts to cast the given {@link IBinder} to an {@link AppUpdateService} instance. */
  public static AppUpdateService asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    // A binder in the same process yields its local implementation directly; otherwise calls go
    // through AppUpdateServiceProxy. A null binder gives null.
    IInterface iInterface = binder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
    if (iInterface instanceof AppUpdateService) {
      return (AppUpdateService) iInterface;
    }
    return new AppUpdateServiceProxy(binder);
  }
}
