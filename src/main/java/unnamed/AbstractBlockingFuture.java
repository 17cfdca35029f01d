/*
 * A lock-based Future whose value comes from the subclass's computeResult, which runs at most once
 * and is cached in result once done is set. get calls computeResult while holding the shared lock,
 * so concurrent getters wait and then see the cached value. waitUntil parks a caller on a
 * condition of that same lock until signalWaiters or cancel wakes it. cancel marks the future both
 * done and cancelled, so later gets return the stored result without computing.
 */
package unnamed;

import org.apache.http.concurrent.FutureCallback;
import org.apache.http.util.Args;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;

public abstract class AbstractBlockingFuture<T> implements Future<T>
{

    /**
     * Supplied by the caller and possibly shared with other code; get holds it across
     * computeResult, and condition is created from it.
     */
    public final Lock lock;
    public final Condition condition;
    public volatile boolean done;
    public volatile boolean cancelled;        // set when cancelled before completion
    public T result;            // returned if done

    public AbstractBlockingFuture(final Lock lock, final FutureCallback<T> future2) {
        this.lock = lock;
        this.condition = lock.newCondition();
    }

    /**
     * Returns false only when a non-null deadline passes before a signal; a null date waits with
     * no limit. Throws InterruptedException if the future was cancelled before the wait or while
     * it was waiting.
     */
    public boolean waitUntil(final Date date) throws InterruptedException {
        this.lock.lock();
        try {
            if (this.cancelled) {
                throw new InterruptedException("Operation interrupted");
            }
            boolean success;
            if (date != null) {
                success = this.condition.awaitUntil(date);
            }
            else {
                this.condition.await();
                success = true;

            }
            if (this.cancelled) {
                throw new InterruptedException("Operation interrupted");
            }
            return success;
        }
        finally {
            this.lock.unlock();
        }
    }

    public void signalWaiters() {
        this.lock.lock();
        try {
            this.condition.signalAll();
        }
        finally {
            this.lock.unlock();
        }
    }

    public abstract T computeResult(final long p0, final TimeUnit p1) throws InterruptedException, TimeoutException;

    @Override
    public boolean cancel(final boolean b) {
        this.lock.lock();
        try {
            if (this.done) {
                return false;
            }
            // Setting done as well makes later get calls return result without computing. The
            // signal wakes waitUntil callers, which then see cancelled and throw.
            this.cancelled = (this.done = true);
            this.condition.signalAll();
        }
        finally {
            this.lock.unlock();
        }
        return true;
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        try {
            // A zero timeout is passed through unchanged and its meaning is left to computeResult;
            // a TimeoutException it throws is wrapped in ExecutionException.
            return this.get(0L, TimeUnit.MILLISECONDS);
        }
        catch (TimeoutException ex) {
            throw new ExecutionException(ex);
        }
    }

    @Override
    public T get(final long timeout, final TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        Args.notNull(unit, "Time unit");
        this.lock.lock();
        try {
            // keeps the IOException handler below reachable for the compiler
            if (false) {
                throw (IOException) null;
            }
            // Once done, whether after cancel, a failed computation or a success, the stored
            // result is returned as is.
            if (this.done) {
                return this.result;
            }
            this.result = this.computeResult(timeout, unit);
            this.done = true;
            return this.result;
        }
        catch (IOException ex) {
            // A failure still counts as completion, so a later get returns null instead of
            // retrying.
            this.done = true;
            this.result = null;
            throw new ExecutionException(ex);
        }
        finally{
            this.lock.unlock();
        }
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public boolean isDone() {
        return this.done;
    }
}
