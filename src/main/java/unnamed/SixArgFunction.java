package unnamed;

/**
 * Represents an operation that accepts five input arguments and
 * produces a result.
 *
 */
public interface SixArgFunction<P1, P2, P3, P4, P5, R> {}
