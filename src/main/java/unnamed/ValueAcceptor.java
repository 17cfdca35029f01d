/*
 * Single-method callback that receives one value of type T.
 */
package unnamed;

public interface ValueAcceptor<T> {
	void accept(T t);
}
