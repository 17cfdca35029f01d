package unnamed;

/**
 * Base of NoOpSettings; callers use no members of it.
 */
public class BaseSettings {
}
