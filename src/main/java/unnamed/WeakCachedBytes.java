/*
 * Caches the array from computeBytes behind a weak reference: getBytes returns the cached array
 * while it is still reachable and computes it again once the collector clears it.
 */
package unnamed;

import java.lang.ref.WeakReference;

public abstract class WeakCachedBytes extends ByteArrayHolder {

    /**
     * A shared reference to null, so the first getBytes call always computes.
     */
    public static final WeakReference EMPTY_REF = new WeakReference(null);
    public WeakReference cachedBytes = EMPTY_REF;

    public WeakCachedBytes(byte[] data) {
        super(data);
    }

    public abstract byte[] computeBytes();

    @Override
    public final byte[] getBytes() {
        // Locking on this keeps concurrent callers from computing and replacing the reference at
        // the same time.
        synchronized (this) {
            byte[] bytes = (byte[]) this.cachedBytes.get();
            // recompute once the cached copy has been collected
            if (bytes == null) {
                byte[] bytes2 = computeBytes();
                bytes = bytes2;
                this.cachedBytes = new WeakReference(bytes2);
            }
            return bytes;
        }
    }
}
