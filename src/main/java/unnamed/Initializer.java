/*
 * Holds a single init entry point that does no work when called.
 */
package unnamed;

public final class Initializer {

	public static void init() {
		// Intentionally empty.
	}
}
