/*
 * Two-value switch choosing whether a cache is cleared or kept.
 */
package unnamed;

public enum CacheClearMode {
    CLEAR,
    DONT_CLEAR;

    // Constructor
    private CacheClearMode() {
    }
}
