/*
 * A factory that builds a Pair2 from two values with inferred types.
 */
package unnamed;

public final class Pairs {

    public static final <A, B> Pair2<A, B> of(final A a, final B b) {
        return new Pair2<>(a, b);
    }
}
