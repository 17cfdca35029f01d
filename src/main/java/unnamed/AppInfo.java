package unnamed;

import java.util.List;

/**
 * A URL category, by its code, as the policy lists blocked and tracked categories.
 */
public class AppInfo {
    public final String code;

    public AppInfo(final String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The names (or categories) joined with commas, e.g. "news,sports".
     */
    public static String joinNames(final List<?> names) {
        final StringBuilder joined = new StringBuilder();
        for (Object name : names) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(name);
        }
        return joined.toString();
    }

    /**
     * The categories' codes joined with commas.
     */
    public static String joinCategories(final List<AppInfo> categories) {
        return joinNames(categories);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof AppInfo && java.util.Objects.equals(code, ((AppInfo) obj).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
