/*
 * A list node that is always selectable. It keeps the pending block of the buffer passed to its
 * constructor and takes its child count from its children.
 */
package unnamed;

public class ScrollableItem extends ListNode implements SelectableNode {

    public PendingBlock owner;

    public ScrollableItem(PendingBuffer owner, NodeContainer c) {
        super(owner, c);
        this.owner = owner.getPendingBlock();
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getChildCount() {
        return this.getChildren().getCount();
    }
}
