package unnamed;

/**
 * Adds nothing and serves only as a concrete subclass of EmptyStubBase.
 */
public class EmptyStub extends EmptyStubBase {
}
