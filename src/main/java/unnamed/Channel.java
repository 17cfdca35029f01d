package unnamed;

/**
 * Adds nothing to BaseChannel; it only carries the element type E through.
 */
public interface Channel<E> extends BaseChannel<E>
{
}
