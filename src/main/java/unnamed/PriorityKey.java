package unnamed;

/**
 * An operation numbered in the order it was started; a lower sequence started earlier.
 */
public interface PriorityKey<T> {

    long getSequence();
}
