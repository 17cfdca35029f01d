/*
 * Turns Android service-binding callbacks into tasks posted on the BinderManager's handler, so the
 * work runs on that handler's thread instead of inside the callback. A connection posts a
 * BinderConnectedTask carrying the binder, and a disconnection posts a ShutdownTask; each callback
 * first logs the component name.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ServiceConnectionImpl implements ServiceConnection {
    public final BinderManager owner;

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        BinderManager.getLogger(this.owner).debug("ServiceConnectionImpl.onServiceConnected(%s)", new Object[]{name});
        BinderManager manager = this.owner;
        BinderConnectedTask task = new BinderConnectedTask(this, binder);
        manager.getHandler().post(task);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        BinderManager.getLogger(this.owner).debug("ServiceConnectionImpl.onServiceDisconnected(%s)", new Object[]{name});
        BinderManager manager = this.owner;
        ShutdownTask task = new ShutdownTask(this);
        manager.getHandler().post(task);
    }

    public ServiceConnectionImpl(BinderManager manager, ConnectionListener listener) {
        this.owner = manager;
    }

}
