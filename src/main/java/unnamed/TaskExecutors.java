/*
 * Concurrency helpers. One builds single-thread pools whose threads carry a name and an Android
 * thread priority. Another runs a Callable on an executor and delivers its result through a
 * Handler, and a third submits work and waits for it with a time limit. The two paths treat
 * failure differently: the callback path swallows any Exception and delivers null, while
 * submitWithTimeout rethrows unchecked.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class TaskExecutors {



    public static  ThreadPoolExecutor createExecutor(String name, int priority, int timeout){
        NamedThreadFactory threadFactory = new NamedThreadFactory(name, priority);
        // at most one worker thread, released after it has been idle for the timeout
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0,
                1,
                timeout,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(),
                threadFactory);
        // With an unbounded queue and one thread at most, tasks run one at a time in submission
        // order. allowCoreThreadTimeOut needs a positive keep-alive, so a timeout of 0 throws
        // IllegalArgumentException.
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        return threadPoolExecutor;
    }

    /**
     * Creates threads with the given name that run at the given priority.
     */
    public static class NamedThreadFactory implements ThreadFactory{

        public String threadName;
        public int priority;


        public NamedThreadFactory(String threadName,
                                  int priority){
            this.threadName = threadName;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            return new PriorityThread(r,
                    threadName,
                    priority);

        }


        public static class PriorityThread extends Thread{
            public final int priority;

            public PriorityThread(Runnable runnable,
                           String name,
                           int priority){
                super(runnable, name);
                this.priority = priority;
            }

            @Override
            public void run() {
                // the priority is applied from within the worker thread itself
                android.os.Process.setThreadPriority(priority);
                super.run();
            }
        }
    }

    /**
     * Runs the callable on the executor and posts its result, or null if it failed,
     * to the handler from {@link HandlerFactory#create()}.
     */
    public static<T> void executeWithCallback(Executor executor,
                                              final Callable<T> func,
                                              final ValueAcceptor<T> callback){
        // HandlerFactory.create is called on the submitting thread before the task is queued.
        Handler handler = HandlerFactory.create();
        executor.execute(new CallbackTask<>(handler, func, callback));

    }


    /**
     * Calls the task and hands its result, or null on failure, to the callback on the handler.
     */
    public static class CallbackTask<T> implements Runnable{

        public Callable<T> task;
        public ValueAcceptor<T> callback;
        public Handler handler;

        public CallbackTask(Handler handler,
                     Callable<T> task,
                     ValueAcceptor<T> callback){
            this.task = task;
            this.callback = callback;
            this.handler = handler;

        }


        @Override
        public void run() {
            final T value;
            T res;
            try {
                value = task.call();
                res = value;
            } catch (Exception e) {
               res = null;
            }

            final ValueAcceptor<T> acceptor = callback;
            final T finalValue = res;
            // The callback runs later on the handler's thread, not on the executor thread that
            // computed the value.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    acceptor.accept(finalValue);
                }
            });
        }
    }


    public static <T> T submitWithTimeout(ExecutorService executor,
                                               final Callable<T> func,
                                               int timeout) {
        try {
            Future<T> future = executor.submit(func);
            try{
                // Blocks the caller for at most timeout milliseconds.
                return future.get(timeout, TimeUnit.MILLISECONDS);
            }catch (ExecutionException e){
                // A failure thrown inside the callable reaches the caller wrapped in a
                // RuntimeException.
                throw new RuntimeException(e);
            }catch (InterruptedException e){
                throw e;
            }catch (TimeoutException e){
                // Expiry is reported as an InterruptedException carrying the message "timeout";
                // the future is not cancelled, so the task may keep running.
                throw new InterruptedException("timeout");
            }
        } catch (Throwable thrown) {
            // rethrows checked exceptions without declaring them
            throw TaskExecutors.<RuntimeException>rethrowUnchecked(thrown);
        }
    }

    /**
     * The cast to E is erased, so the original Throwable is rethrown unchanged even if it is
     * checked; the declared return type lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E {
        throw (E) thrown;
    }





}
