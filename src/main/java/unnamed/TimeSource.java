/*
 * An abstract clock: subclasses decide where now() gets its long time value.
 */
package unnamed;

public abstract class TimeSource {
    public abstract long now();
}
