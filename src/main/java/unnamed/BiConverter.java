/*
 * Declares a single function that maps two typed arguments to one result.
 */
package unnamed;

public interface BiConverter<P1, P2, R> {
    R apply(P1 p1, P2 p2);
}
