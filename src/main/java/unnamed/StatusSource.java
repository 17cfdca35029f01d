/*
 * Exposes enabled and closed flags, a count, a timestamp and an index.
 */
package unnamed;

public interface StatusSource {

	boolean isEnabled();

	boolean isClosed();

	int getCount();

	long getTimestamp();

	int getIndex();

}
