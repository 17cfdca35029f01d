/*
 * A task that, when executed, reports a failed session to the SessionService obtained from the
 * ListManager's connection. It passes the manager's package name, arguments built from sessionId,
 * default arguments, and a ListObserver that wraps the manager and the callback.
 */
package unnamed;

import android.os.RemoteException;

public final class NotifySessionTask extends AbstractTask2 {
    public final ListManager sessionManager;
    public final int sessionId;
    public final DataSource callback;

    public NotifySessionTask(ListManager sessionManager, DataSource dataSource, int sessionId, DataSource callback) {
        super(dataSource);
        this.sessionManager = sessionManager;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    public final void execute() {
        try {
            ((SessionService) ListManager.getConnection(this.sessionManager).getService()).notifySessionFailed(
                    ListManager.getPackageName(this.sessionManager),
                    ListManager.createSessionArgs(this.sessionId),
                    ListManager.getDefaultArgs(),
                    new ListObserver(this.sessionManager, this.callback));
            return;
        }
        catch (RemoteException remoteException) {
            ListManager.getLogger().logError(remoteException, "notifySessionFailed");
            return;
        }
    }
}
