/*
 * Holds two shared WindowSize constants, a small one and a large one.
 */
package unnamed;

public interface WindowSizeConstants {
    public static final WindowSize SMALL_BLOCK = new WindowSize(512, (short) 9);
    public static final WindowSize LARGE_BLOCK = new WindowSize(4096, (short) 12);
}
