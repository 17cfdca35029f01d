package unnamed;

/**
 * Holds the process's VisitedSiteDao, over the application's content resolver.
 */
public class DatabaseAccess {

    public static VisitedSiteDao visitedSiteDao;

    public static synchronized VisitedSiteDao getVisitedSiteDao() {
        if (visitedSiteDao == null) {
            visitedSiteDao = new VisitedSiteDao(ControlApplication.getInstance());
        }
        return visitedSiteDao;
    }
}
