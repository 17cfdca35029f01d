package unnamed;

/**
 * Adds nothing and serves only as a concrete subclass of va1.
 */
public class EmptyStub extends va1 {
}
