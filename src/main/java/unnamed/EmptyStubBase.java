package unnamed;

/**
 * Base of EmptyStub; callers use no members of it.
 */
public class EmptyStubBase {
}
