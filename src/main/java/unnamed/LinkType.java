/*
 * Enumerates four link kinds, NONE among them, for callers to switch on.
 */
package unnamed;

public enum LinkType {
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE
}
