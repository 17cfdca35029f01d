/*
 * Orders cookies by name, then case-insensitively by owner domain, then by path. Cookies that
 * agree on all three compare as equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public class CookieComparator implements Serializable, Comparator<Record.Cookie> {
    private static final long serialVersionUID = 4466565437490631532L;

    @Override
    public int compare(Record.Cookie cookie1, Record.Cookie cookie2) {
        int result = cookie1.getName().compareTo(cookie2.getName());
        if (result == 0) {
            String d1 = cookie1.getOwner();
            if (d1 == null) {
                d1 = "";
            } else if (d1.indexOf('.') == -1) {
                d1 = d1 + ".local";
            }
            String d2 = cookie2.getOwner();
            String domain2 = d2 == null ? "" : d2.indexOf('.') == -1 ? d2 + ".local" : d2;
            result = d1.compareToIgnoreCase(domain2);
        }
        if (result == 0) {
            String p1 = cookie1.getPath();
            // A missing path counts as the root "/".
            if (p1 == null) {
                p1 = "/";
            }
            String p2 = cookie2.getPath();
            result = p1.compareTo(p2 != null ? p2 : "/");
        }
        return result;
    }
}
