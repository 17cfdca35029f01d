/*
 * Single-method mapping from an input of type T to a result of type C.
 */
package unnamed;

public interface Converter<T, C> {
    C convert(T t);
}
