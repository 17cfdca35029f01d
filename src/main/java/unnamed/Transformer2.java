/*
 * Single-method function from a value of type P to a result of type R.
 */
package unnamed;

public interface Transformer2<P, R> {
    R transform(P p);
}
