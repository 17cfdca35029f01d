/*
 * When executed, sends a map of packs to a remote session service along with the ListManager's
 * package name, the payload built from the map, and a ListUpdateListener tied to callback. A
 * RemoteException is logged and passed to callback as a RuntimeException failure.
 */
package unnamed;

import android.os.RemoteException;

import java.util.Map;

public final class PackSyncTask extends AbstractTask2 {
    public final ListManager service;
    public final Map packs;
    public final DataSource callback;

    @Override
    public final void execute() {
        try {
            ((SessionService) ListManager.getConnection(this.service).getService()).syncPacks(ListManager.getPackageName(this.service), ListManager.toPayload(this.packs), new ListUpdateListener(this.service, this.callback));
        } catch (RemoteException exception) {
            ListManager.getLogger().logError(exception, "syncPacks");
            this.callback.fail(new RuntimeException(exception));
        }
    }


    public PackSyncTask(ListManager service, DataSource source, Map packs, DataSource callback) {
        super(source);
        this.service = service;
        this.packs = packs;
        this.callback = callback;
    }
}
