package unnamed;

/**
 * The default policy of a {@link StubRequestHandler}; the stub hands out none, so it has no members.
 */
public interface RequestPolicy {
}
