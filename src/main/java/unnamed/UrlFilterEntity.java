package unnamed;

import java.util.List;

/**
 * The cached classification of a URL (urlclassificationentity): its categories and when the
 * entry expires.
 */
public class UrlFilterEntity {

    public String url;
    public List<TrackCategory> categories;
    public String expiration;

    public String getUrl() {
        return url;
    }

    public List<TrackCategory> getCategories() {
        return categories;
    }

    public String getExpiration() {
        return expiration;
    }
}
