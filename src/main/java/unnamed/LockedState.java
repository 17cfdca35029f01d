package unnamed;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class LockedState extends HttpMessage2 implements AbortableRequest, Cloneable , RequestMessage {

    public volatile boolean closed;
    public volatile CancelHandle pendingState;
    public Lock lock;

    public LockedState() {
        this.lock = new ReentrantLock();
    }

    /**
     * The copy gets its own lock and copied headers and params. It starts open with no pending
     * handle, so it shares no cancellation state with the original.
     */
    public Object clone() throws CloneNotSupportedException {
        LockedState clone = (LockedState)super.clone();
        clone.headerGroup = ObjectCloner.cloneObject(this.headerGroup);
        clone.params = ObjectCloner.cloneObject(this.params);
        clone.lock = new ReentrantLock();
        clone.pendingState = null;
        clone.closed = false;
        return clone;
    }

    @Override
    @Deprecated
    public void setConnectionRequest(RequestHandle httpEntity) {
        // Once closed, later calls leave pendingState unchanged. The argument is not used; the
        // call only installs a new empty handle under the lock.
        if (this.closed) {
            return;
        }
        this.lock.lock();

        try {
            this.pendingState = new CancelHandle() {
            };
        }
        finally {
            this.lock.unlock();
        }

    }

    @Override
    @Deprecated
    public void setReleaseTrigger(ReleaseHook lifecycle) {
        // Same rule as setConnectionRequest: ignored after close, and the argument is not used.
        if (this.closed) {
            return;
        }
        this.lock.lock();
        try {
            this.pendingState = new CancelHandle() {
            };
        }
        finally {
            this.lock.unlock();
        }

    }

    public boolean isClosed() {
        return closed;
    }

}
