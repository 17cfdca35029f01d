package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's side of the asset pack service: what its tasks ({@link PackSyncTask},
 * {@link NotifySessionTask}) need to call the service through its connection.
 */
public final class ListManager implements AssetPackService {
    public static final Logger2 LOG = new Logger2("AssetPackServiceImpl");
    public static final String KEY_PACK_NAME = "installed_asset_module_name";
    public static final String KEY_PACK_VERSION = "installed_asset_module_version";
    public static final String KEY_SESSION_ID = "session_id";

    public final String packageName;
    public final BinderManager connection;

    public ListManager(String packageName, BinderManager connection) {
        this.packageName = packageName;
        this.connection = connection;
    }

    /** Posts a {@link PackSyncTask}; the task's result is the names the service still knows. */
    @Override
    public Task requestInfo(Map packs) {
        DataSource source = new DataSource();
        connection.post(new PackSyncTask(this, source, packs, source), source);
        return source.task;
    }

    /** Posts a {@link NotifySessionTask} for the session. */
    public Task notifySessionFailed(int sessionId) {
        DataSource source = new DataSource();
        connection.post(new NotifySessionTask(this, source, sessionId, source), source);
        return source.task;
    }

    public static Logger2 getLogger() {
        return LOG;
    }

    public static BinderManager getConnection(ListManager manager) {
        return manager.connection;
    }

    public static String getPackageName(ListManager manager) {
        return manager.packageName;
    }

    /** One bundle per installed pack: its name and version. */
    public static List<Bundle> toPayload(Map packs) {
        List<Bundle> payload = new ArrayList<>();
        for (Object entry : packs.entrySet()) {
            Map.Entry pack = (Map.Entry) entry;
            Bundle bundle = new Bundle();
            bundle.putString(KEY_PACK_NAME, (String) pack.getKey());
            bundle.putLong(KEY_PACK_VERSION, ((Number) pack.getValue()).longValue());
            payload.add(bundle);
        }
        return payload;
    }

    /** The pack names of the bundles the service answered with. */
    public static List<String> convertItems(ListManager manager, List items) {
        List<String> names = new ArrayList<>();
        for (Object item : items) {
            names.add(((Bundle) item).getString(KEY_PACK_NAME));
        }
        return names;
    }

    public static Bundle createSessionArgs(int sessionId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SESSION_ID, sessionId);
        return bundle;
    }

    /** The options sent with a call: none beyond the service's defaults. */
    public static Bundle getDefaultArgs() {
        return new Bundle();
    }
}
