/*
 * Three int resource id constants, each distinct and inlined into callers at compile time.
 */
package unnamed;

/**
 * Holds resource ids.
 */
public final class IntegerResIds {
    public static final int mtrl_badge_content_description = 2131755009;
    public static final int blockedUrlCategories = 2131755008;
    public static final int numberOfDownloads = 2131755010;
}
