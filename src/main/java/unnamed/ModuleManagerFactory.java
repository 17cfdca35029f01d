package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The ModuleManager facade: a module is enabled when the module table holds it activated and not
 * deactivated. A finished manifest synchronization (ACTION_SYNCHRONIZATION_COMPLETE) is handed to
 * the listener.
 */
public class ModuleManagerFactory extends BaseFacade implements ModuleManager {
    public static final String TAG = "ModuleManagerFactory";
    public static ModuleManager instance;
    public ModuleManifestCallback listener;

    public static ModuleManager getInstance() {
        synchronized ("MODULE_FACADE_LOCK") {
            if (instance == null) {
                instance = new ModuleManagerFactory();
            }
        }
        return instance;
    }

    public ModuleManagerFactory() {
        List<String> actions = new ArrayList<String>();
        actions.add("ACTION_SYNCHRONIZATION_COMPLETE");
        registerActions(actions);
    }

    @Override
    public void setListener(ModuleManifestCallback listener) {
        this.listener = listener;
    }

    @Override
    public boolean isEnabled(String moduleName) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = ControlApplication.getInstance().getDaoService().getControlDatabaseHelper().getReadableDatabase();
            cursor = database.rawQuery("select activation_date, deactivation_date from module where module_name = ?", new String[]{moduleName});
            while (cursor.moveToNext()) {
                if (!TextUtils.isEmpty(cursor.getString(0)) && TextUtils.isEmpty(cursor.getString(1))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Logger.infoWithDetails(TAG, "Module not enabled: " + moduleName);
        return false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onNewModuleManifestAvailable();
        }
    }
}
