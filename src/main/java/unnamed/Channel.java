package unnamed;

import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.channels.SendChannel;

/**
 * Adds nothing to SendChannel and ReceiveChannel; it only carries the element type E through.
 */
public interface Channel<E> extends SendChannel<E>, ReceiveChannel<E>
{
}
