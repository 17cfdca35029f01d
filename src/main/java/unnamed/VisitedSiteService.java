package unnamed;

import java.util.List;

/**
 * Singleton facade whose methods all forward unchanged to the data-access object.
 */
public class VisitedSiteService implements VisitedSiteStore {

    public static volatile VisitedSiteStore instance;

    public VisitedSiteDao delegate = DatabaseAccess.getVisitedSiteDao();

    /**
     * Lazily creates one shared instance. The lock is a string literal, which Java interns, so
     * every caller synchronizes on the same object.
     */
    public static VisitedSiteStore getInstance() {
        if (instance == null) {
            synchronized ("FREQUENT_VISITED_SITE_SERVICE_LOCK") {
                if (instance == null) {
                    instance = new VisitedSiteService();
                }
            }
        }
        return instance;
    }

    @Override
    public void store(String cookieName, String cookieValue) {
        delegate.store(cookieName, cookieValue);
    }

    @Override
    public List<SiteRecord> fetchEvents(int numberOfCookies) {
        return delegate.fetchEvents(numberOfCookies);
    }

    @Override
    public void flush() {
        delegate.flush();
    }

    @Override
    public void add(SiteRecord record) {
        delegate.add(record);
    }

    @Override
    public void remove(SiteRecord record) {
        delegate.remove(record);
    }
}
