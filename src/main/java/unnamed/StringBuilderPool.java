package unnamed;

/**
 * A thread-safe pool of string builders. A builder comes back empty from acquire(); at most the
 * given number of released builders are kept.
 */
public final class StringBuilderPool implements ObjectPool<StringBuilder> {
    private final StringBuilder[] pool;
    private int size;

    public StringBuilderPool(int maxPoolSize) {
        pool = new StringBuilder[maxPoolSize];
    }

    @Override
    public synchronized StringBuilder acquire() {
        if (size == 0) {
            return new StringBuilder();
        }
        StringBuilder builder = pool[--size];
        pool[size] = null;
        builder.setLength(0);
        return builder;
    }

    @Override
    public synchronized boolean release(StringBuilder released) {
        if (size == pool.length) {
            return false;
        }
        pool[size++] = released;
        return true;
    }

    @Override
    public void releaseAll(StringBuilder[] releasables, int size) {
        for (int i = 0; i < size; i++) {
            release(releasables[i]);
        }
    }
}
