package unnamed;

/**
 * Holds the process's BookmarkStore, over the application's content resolver.
 */
public class BookmarkDatabase {

    public static BookmarkStore instance;

    public static synchronized BookmarkStore getInstance() {
        if (instance == null) {
            instance = new BookmarkStore(ControlApplication.getInstance());
        }
        return instance;
    }
}
