package unnamed;

/**
 * A handler a SessionRecord keeps under a name; callers use no members of it.
 */
public interface SessionHandler {
}
