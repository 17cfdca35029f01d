/*
 * A CoroutineDispatcher base that keeps a queue of CoroutineTask, created on first enqueue, and a
 * use count. runNext polls and runs one task, and getDelay reports 0 while work is queued and
 * Long.MAX_VALUE otherwise. Each weighted use adds 2^32 and each unweighted use adds 1, so the two
 * kinds are counted in separate bit ranges. Once an unweighted use has been added, removeUse calls
 * onIdle whenever the count drops to zero or below.
 */
package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

import java.util.ArrayDeque;

public abstract class ReferenceCountedTask extends CoroutineDispatcher {
    public long refCount;
    public boolean closeRequested;
    /**
     * Null until the first enqueue; readers treat null the same as an empty queue.
     */
    public ArrayDeque<CoroutineTask<?>> queue;

    public final void enqueue(final CoroutineTask<?> coroutineTask) {
        ArrayDeque<CoroutineTask<?>> queue;
        if ((queue = this.queue) == null) {
            queue = new ArrayDeque<CoroutineTask<?>>();
            this.queue = queue;
        }
        queue.add(coroutineTask);
    }

    public long getDelay() {
        if (this.queue == null) {
            return Long.MAX_VALUE;
        }
        if (this.queue.isEmpty()) {
            return Long.MAX_VALUE;
        }
        return 0L;
    }

    public final void addUse(final boolean weighted) {
        this.refCount += weightOf(weighted);
        // closeRequested is never cleared here, so every later drop to zero calls onIdle.
        if (!weighted) {
            this.closeRequested = true;
        }
    }

    public final boolean runNext() {
        if (this.queue == null) {
            return false;
        }
        final CoroutineTask<?> coroutineTask = (CoroutineTask<?>) this.queue.poll();
        if (coroutineTask == null) {
            return false;
        }
        coroutineTask.run();
        return true;
    }

    public final void removeUse(final boolean weighted) {
        this.refCount -= weightOf(weighted);
        // Still referenced; onIdle waits until the count reaches zero.
        if (this.refCount > 0L) {
            return;
        }
        if (this.closeRequested) {
            this.onIdle();
        }
    }

    // Default-argument form of addUse: bit 0 of mask means "use false"
    public static void addUseDefault(ReferenceCountedTask task, boolean weighted, int mask, Object unused) {
        // Any non-null fourth argument is rejected.
        if (unused != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: incrementUseCount");
        }
        // For example, mask 1 calls addUse(false) whatever weighted was, while mask 0 passes
        // weighted through.
        task.addUse((mask & 1) != 0 ? false : weighted);
    }

    public final boolean isMaxed() {
        // One weighted use alone gives exactly 4294967296, which already counts as maxed.
        return this.refCount >= weightOf(true);
    }

    public final boolean isIdle() {
        if (this.queue == null) {
            return true;
        }
        return this.queue.isEmpty();
    }

    /**
     * No-op here; subclasses override it to react when the last use is released.
     */
    public void onIdle() {
    }

    public final long weightOf(final boolean weighted) {
        if (weighted) {
            // 2^32, which keeps weighted uses above the 32-bit range used by unweighted ones.
            return 4294967296L;
        }
        return 1L;
    }
}
