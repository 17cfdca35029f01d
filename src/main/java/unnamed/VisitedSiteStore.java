package unnamed;

import java.util.List;

/**
 * The frequently visited sites shown on the new-tab page.
 */
public interface VisitedSiteStore {

    void store(String favIconUrl, String url);

    List<SiteRecord> fetchEvents(int limit);

    void flush();

    void add(SiteRecord record);

    void remove(SiteRecord record);
}
