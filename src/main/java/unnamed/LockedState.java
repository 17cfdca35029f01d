/*
 * Base for an abortable HTTP request: each connection request or release trigger attached is
 * wrapped as a Cancellable stored in pendingState under a lock, so an abort can later reach the
 * current connection. Once closed is set, new attachments are ignored. Cloning gives the copy its
 * own headers, params and lock and resets its pending and closed state.
 */
package unnamed;

import java.io.IOException;
import org.apache.http.client.methods.AbortableHttpRequest;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.concurrent.Cancellable;
import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.ConnectionReleaseTrigger;
import org.apache.http.message.AbstractHttpMessage;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class LockedState extends AbstractHttpMessage implements AbortableHttpRequest, Cloneable , HttpUriRequest {

    /**
     * Volatile so the checks in the setters see a close made on another thread without taking the
     * lock.
     */
    public volatile boolean closed;
    public volatile Cancellable pendingState;
    public Lock lock;

    public LockedState() {
        this.lock = new ReentrantLock();
    }

    public Object clone() throws CloneNotSupportedException {
        LockedState clone = (LockedState)super.clone();
        clone.headergroup = ObjectCloner.cloneObject(this.headergroup);
        clone.params = ObjectCloner.cloneObject(this.params);
        // A fresh lock and cleared state keep the clone apart from this request's in-flight
        // connection; sharing the Cancellable would let aborting one abort the other.
        clone.lock = new ReentrantLock();
        clone.pendingState = null;
        clone.closed = false;
        return clone;
    }

    @Override
    @Deprecated
    public void setConnectionRequest(ClientConnectionRequest httpEntity) {
        if (this.closed) {
            return;
        }
        this.lock.lock();

        try {
            this.pendingState = new Cancellable() {
                @Override
                public boolean cancel() {
                    httpEntity.abortRequest();
                    return true;
                }
            };
        }
        finally {
            this.lock.unlock();
        }

    }

    @Override
    @Deprecated
    public void setReleaseTrigger(ConnectionReleaseTrigger lifecycle) {
        if (this.closed) {
            return;
        }
        this.lock.lock();
        try {
            this.pendingState = new Cancellable() {
                @Override
                public boolean cancel() {
                    try {
                        lifecycle.abortConnection();
                        return true;
                    } catch (final IOException ex) {
                        // An IOException during abort is reported as a failed cancel rather than
                        // thrown.
                        return false;
                    }
                }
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
