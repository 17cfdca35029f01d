package unnamed;

import java.util.List;

/**
 * Receives the asset pack service's answer to a call of {@link ListManager} for the caller's
 * {@link DataSource}. The base only logs the answer.
 */
public class ListObserver {
    public final ListManager manager;
    public final DataSource listCallback;

    public ListObserver(ListManager manager, DataSource listCallback) {
        this.manager = manager;
        this.listCallback = listCallback;
    }

    public void onItemsUpdated(List list) {
        ListManager.getLogger().debug("onItemsUpdated(%d items)", list == null ? 0 : list.size());
    }
}
