package unnamed;

import java.util.List;

/**
 * A URL's categories as the policy checks them, with the status of their lookup (400 and above:
 * the lookup failed). An exempt URL (not a web page) is allowed without any check.
 */
public class CategorizedUrl {
    public final List<AppInfo> categories;
    public final int statusCode;
    public final boolean exempt;

    public CategorizedUrl(List<AppInfo> categories, int statusCode) {
        this(categories, statusCode, false);
    }

    public CategorizedUrl(List<AppInfo> categories, int statusCode, boolean exempt) {
        this.categories = categories;
        this.statusCode = statusCode;
        this.exempt = exempt;
    }

    public List<AppInfo> getCategories() {
        return categories;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isExempt() {
        return exempt;
    }

    public boolean isAllowed() {
        return exempt;
    }
}
