package unnamed;

/**
 * Base of the deprecated LegacyBase; callers use no members of it.
 */
public class LegacyBaseClass {
}
