package unnamed;

/**
 * A frequently visited site (frequentvisitedsiteentity): URL, title, last visit, visit count and
 * favicon URL.
 */
public class SiteRecord {

    public int id;
    public String url;
    public long lastViewedTimestamp;
    public String title;
    public String domain;
    public String favIconUrl;
    public int frequency;

    public SiteRecord(String url, long lastViewedTimestamp, String title, String domain, String favIconUrl) {
        this.url = url;
        this.lastViewedTimestamp = lastViewedTimestamp;
        this.title = title;
        this.domain = domain;
        this.favIconUrl = favIconUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public long getLastViewedTimestamp() {
        return lastViewedTimestamp;
    }

    public int getFrequency() {
        return frequency;
    }

    public String getFavIconUrl() {
        return favIconUrl;
    }
}
