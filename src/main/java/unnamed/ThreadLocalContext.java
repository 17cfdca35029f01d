/*
 * Gives each thread its own ReferenceCountedTask, created lazily through TaskFactory on that
 * thread's first getCurrent call and kept until clear or set replaces it.
 */
package unnamed;

public final class ThreadLocalContext {
    public static final ThreadLocalContext INSTANCE = new ThreadLocalContext();
    public static final ThreadLocal<ReferenceCountedTask> threadLocal = new ThreadLocal<>();

    public final ReferenceCountedTask getCurrent() {
        ReferenceCountedTask referenceCountedTask = threadLocal.get();
        if (referenceCountedTask == null) {
            ReferenceCountedTask create = TaskFactory.create();
            threadLocal.set(create);
            return create;
        }
        return referenceCountedTask;
    }

    /**
     * Storing null means the next getCurrent on this thread creates and stores a fresh task.
     */
    public final void clear() {
        threadLocal.set(null);
    }

    public final void set(ReferenceCountedTask referenceCountedTask) {
        threadLocal.set(referenceCountedTask);
    }
}
