package unnamed;

import android.content.Context;

/**
 * The analytics database's stores: events, and the key-value settings that also hold the session
 * data.
 */
public class AnalyticsStorage {
    public static volatile AnalyticsStorage instance;
    public final SqliteEventStore eventStore;
    public final KeyValueStore keyValueStore;

    public AnalyticsStorage(DatabaseHelper databaseHelper) {
        eventStore = new SqliteEventStore(databaseHelper);
        keyValueStore = new KeyValueStore(databaseHelper);
    }

    public static synchronized AnalyticsStorage create(Context context) {
        instance = new AnalyticsStorage(new DatabaseHelper(context.getApplicationContext()));
        return instance;
    }

    /** The storage the SDK created, or a new one over the same database when none was. */
    public static synchronized AnalyticsStorage getInstance(Context context) {
        if (instance == null) {
            create(context);
        }
        return instance;
    }

    public SqliteEventStore getEventStore() {
        return eventStore;
    }

    public KeyValueStore getSessionStore() {
        return keyValueStore;
    }

    public KeyValueStore getPreferences() {
        return keyValueStore;
    }
}
