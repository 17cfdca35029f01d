package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * One visited page of the history (historyentity): title, URL, visit time, visit count and the
 * page's favicon URL.
 */
public class BookmarkEntry {

    public int id;
    public String title;
    public String url;
    public long timestamp;
    public int count;
    public String favIconUrl;

    public BookmarkEntry(int id, String title, String url, long timestamp) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.timestamp = timestamp;
    }

    public BookmarkEntry(String title, String url, long timestamp, String favIconUrl) {
        this.title = title;
        this.url = url;
        this.timestamp = timestamp;
        this.favIconUrl = favIconUrl;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title, or the URL when the page has none.
     */
    public String getDisplayTitle() {
        return TextUtils.isEmpty(title) ? url : title;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The host of the URL, or null when it has none.
     */
    public String getDomain() {
        return url == null ? null : Uri.parse(url).getHost();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getFavIconUrl() {
        return favIconUrl;
    }

    public void setFavIconUrl(String favIconUrl) {
        this.favIconUrl = favIconUrl;
    }
}
