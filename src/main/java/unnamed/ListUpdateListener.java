/*
 * Passes an updated list to the superclass handler first, then sends the items, converted by
 * ListManager.convertItems with the owning manager, to listCallback.onItemsChanged.
 */
package unnamed;

import java.util.List;

public final class ListUpdateListener extends ListObserver
{
    public final ListManager owner;
    
    @Override
    public final void onItemsUpdated(final List list) {
        super.onItemsUpdated(list);
        listCallback.onItemsChanged(ListManager.convertItems(this.owner, list));
    }

    public ListUpdateListener(final ListManager owner, final DataSource callback) {
        super(owner, callback);
        this.owner = owner;
    }
}
