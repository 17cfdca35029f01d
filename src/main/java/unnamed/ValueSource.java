/*
 * Generic interface that pairs checking a candidate value with retrieving a value.
 */
package unnamed;

public interface ValueSource<T> {

    boolean accept(T value);

    T get();

}
