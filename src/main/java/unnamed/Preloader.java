/*
 * preload does nothing, so calling it only loads and initializes this class.
 */
package unnamed;

public final class Preloader  {

    public static void preload() {
    }
}
