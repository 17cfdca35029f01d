package unnamed;

/**
 * A recently closed site (RecentlyClosedManager): its title, URL and when it was closed. Two
 * entries are the same site when their URLs are equal; the most recently closed sorts first.
 */
public class ClosedSite implements Comparable<ClosedSite> {
    public String title;
    public String url;
    public long timeStamp;

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(final long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Records now as the time the site was closed.
     */
    public void markClosed() {
        timeStamp = System.currentTimeMillis();
    }

    @Override
    public int compareTo(final ClosedSite other) {
        return Long.compare(other.timeStamp, timeStamp);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof ClosedSite && java.util.Objects.equals(url, ((ClosedSite) obj).url);
    }

    @Override
    public int hashCode() {
        return url == null ? 0 : url.hashCode();
    }
}
