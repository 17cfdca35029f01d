package unnamed;

/**
 * The session a ConnectionHandler talks over; callers use no members of it.
 */
public interface Session {
}
