/*
 * Named entry that never reports compression. It exposes a PendingBlock that is null until
 * assigned through the public field.
 */
package unnamed;

public class PendingBuffer extends NamedEntry {
    public PendingBlock pendingBlock = null;

    public PendingBuffer(int id, byte[] name, int extra_len) {
        super(id, name, extra_len);
    }

    @Override
    public boolean isCompressed() {
        return false;
    }

    public PendingBlock getPendingBlock() {
        return pendingBlock;
    }
}
