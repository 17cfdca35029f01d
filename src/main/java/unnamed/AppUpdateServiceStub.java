package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base class for implementing the AppUpdateService interface.
 */
public abstract class AppUpdateServiceStub extends BinderBase implements AppUpdateService {

  protected AppUpdateServiceStub() {
    super(DESCRIPTOR);
  }

  /** Answers requestUpdateInfo calls that come in as binder transactions. */
  @Override
  public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
    if (code != TRANSACTION_REQUEST_UPDATE_INFO) {
      return false;
    }
    Bundle info = requestUpdateInfo(in.readString());
    out.writeNoException();
    out.writeBundle(info);
    return true;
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
