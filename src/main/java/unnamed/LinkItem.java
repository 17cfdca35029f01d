package unnamed;

/**
 * A title and URL offered while typing an address, from history or bookmarks.
 */
public class LinkItem {

    public final String title;
    public final String url;

    public LinkItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LinkItem)) {
            return false;
        }
        LinkItem other = (LinkItem) obj;
        return java.util.Objects.equals(title, other.title) && java.util.Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(title, url);
    }
}
