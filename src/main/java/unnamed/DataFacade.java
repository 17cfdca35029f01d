/*
 * A singleton that reads settings strings with a fallback, puts upload messages into the item
 * store, and forwards one broadcast to a registered callback. The constructor registers the single
 * action "ACTION_DATA_COLLECTION_COMPLETE" through BaseFacade. onReceive calls the listener only
 * for that action, and only after setListener has supplied one. The settings and the item store
 * are fetched from ControlApplication's DAO service on every call rather than cached.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class DataFacade extends BaseFacade implements DataFacadeApi {

    public static DataFacadeApi instance;
    public DataCollectionCallback onCompleteListener;

    public DataFacade() {
        List<String> actions = new ArrayList<>();
        actions.add("ACTION_DATA_COLLECTION_COMPLETE");
        registerActions(actions);
    }

    public static DataFacadeApi getInstance() {
        // String literals are interned, so every call synchronizes on the same object, and
        // concurrent first calls create only one instance through this method.
        synchronized ("DATA_FACADE_LOCK") {
            if (instance == null) {
                instance = new DataFacade();
            }
            return instance;
        }
    }

    @Override
    public String getStringOrDefault(String source, String target) {
        SettingsStore2 settings = ControlApplication.getInstance().getDaoService().getSettings();
        String value = settings.getString(source);
        // A null or an empty stored string both yield the fallback: a stored "" with target "x"
        // returns "x".
        return value != null && !value.equals("") ? value : target;
    }

    @Override
    public void recordEvent(UploadMessage message) {
        ItemStore itemStore = ControlApplication.getInstance().getDaoService().getItemStore();
        // VisitedSites messages, and messages whose type and module are not queued yet, go in as a
        // new row (ItemStore.remove); any other message rewrites its queued row (ItemStore.add).
        if ("VisitedSites".equals(message.getMessageType()) || !itemStore.contains(message.getMessageType(), message.getMessageModule())) {
            itemStore.remove(message);
        } else {
            itemStore.add(message);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Until a listener is set, every broadcast is ignored, including the completion action.
        if (onCompleteListener == null) {
            return;
        }

        String action = intent.getAction();
        if ("ACTION_DATA_COLLECTION_COMPLETE".equals(action)) {
            onCompleteListener.onCollectionComplete();
        }
    }

    @Override
    public void setListener(DataCollectionCallback listener) {
        this.onCompleteListener = listener;
    }
}
