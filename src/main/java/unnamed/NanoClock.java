/*
 * Singleton time source that reads the JVM's monotonic nanosecond counter. Its values only make
 * sense as differences.
 */
package unnamed;

public final class NanoClock extends TimeSource {
    public static final NanoClock INSTANCE = new NanoClock();

    /**
     * @see java.lang.System#nanoTime()
     */
    @Override
    public long now() {
        return System.nanoTime();
    }
}
