package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public class ActionDatabase implements ActionStore {
    public static final String TAG = "f2";
    /**
     * These are action names, not numeric types. addActions stores only names in this set.
     */
    public static final Set<String> SPECIAL_ACTION_TYPES = new HashSet<>();

    public ControlDatabaseHelper dbHelper;

    static {
        SPECIAL_ACTION_TYPES.add("SB_POL_UPDATE");
        SPECIAL_ACTION_TYPES.add("MDM_SELECTIVE_WIPE");
        SPECIAL_ACTION_TYPES.add("MDM_REVOKE_SELECTIVE_WIPE");
        SPECIAL_ACTION_TYPES.add("AppCertRequest");
    }

    public ActionDatabase(ControlDatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    public List<Action> getExecutingActions() {
        return getActionsByStatus("EXECUTING");
    }

    @Override
    public void updateActionStatus(String actionId, String publishTime, String actionStatus, String actionExecutionTime) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            if (database != null) {
                Logger.debugWithDetails(TAG, "updating action with id " + actionId + " " + publishTime + " " + actionStatus);
                String[] args = new String[]{actionId, publishTime};
                ContentValues values = new ContentValues();
                values.put("action_status", actionStatus);
                values.put("action_execution_time", actionExecutionTime);
                database.beginTransaction();
                database.update("action", values, " action_id = ? and publish_time = ? ", args);
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            String message = "Error updating action status " + actionId;
            Logger.errorWithCauseAndDetails(TAG, e, message);
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    @Override
    public void clear() {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            if (database != null) {
                database.beginTransaction();
                database.execSQL("delete from action");
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    @Override
    public void deleteAction(String actionId, String publishTime) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            if (database != null) {
                Object[] args = new Object[]{actionId, publishTime};
                database.beginTransaction();
                database.execSQL("delete from action where action_id = ? and publish_time = ?", args);
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            String message = "Error deleting action " + actionId + " " + publishTime;
            Logger.errorWithCauseAndDetails(TAG, e, message);
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    @Override
    public boolean addActions(List<Action> actions, String ownerId) {
        boolean success = false;
        try {
            for (Action action : actions) {
                Logger.debugWithDetails(TAG, "Inserting action " + action.getActionId() + " " + action.getPublishTime() + " " + action.getActionType());
                String name = action.getActionName();
                if (SPECIAL_ACTION_TYPES.contains(name)) {
                    if (!"MDM_SELECTIVE_WIPE".equals(name) && !"MDM_REVOKE_SELECTIVE_WIPE".equals(name)) {
                        success |= insertAction(action, ownerId);
                        continue;
                    }
                    // Wipe actions stop the batch
                    return success;
                }
            }
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
        }
        return success;
    }

    @Override
    public List<Action> getCompletedActions() {
        List<Action> action = getActionsByStatus("COMPLETE");
        List<Action> actionError = getActionsByStatus("ERROR");
        List<Action> errorOOCActions = getActionsByStatus("ERROR_PASSCODE_OOC");
        List<Action> allActions = new ArrayList<>();
        if (action != null && action.size() > 0) {
            allActions.addAll(action);
        }
        if (actionError != null && actionError.size() > 0) {
            allActions.addAll(actionError);
        }
        if (errorOOCActions != null && errorOOCActions.size() > 0) {
            allActions.addAll(errorOOCActions);
        }
        return allActions;
    }

    /**
     * Returns an empty list when no database is available. If the query fails partway, returns the
     * rows read before the failure.
     */
    public List<Action> getActionsByStatus(String status) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<Action> actionList = new ArrayList<>();

        if (database != null) {
            try {
                // Cursor indexes below follow this select list. Reordering columns here requires
                // changing every getInt and getString index.
                cursor = database.rawQuery("select action_type,action_id,action_name, publish_time, action_data,action_execution_time,action_download_time, action_priority, action_status, action_result from action where action_status = ? ", new String[]{status});
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        int actionType = cursor.getInt(0);
                        String actionId = cursor.getString(1);
                        String actionName = cursor.getString(2);
                        String publishTime = cursor.getString(3);
                        String data = cursor.getString(4);
                        String executionTime = cursor.getString(5);
                        String downloadTime = cursor.getString(6);
                        int priority = cursor.getInt(7);
                        String actionStatus = cursor.getString(8);
                        String result = cursor.getString(9);

                        Logger.debugWithDetails(TAG, "Data :" + result);

                        // Type 9 data is stored encrypted. If decryption fails, the stored text is
                        // passed on unchanged.
                        if (actionType == 9) {
                            try {
                                data = CryptoUtil.decryptWithDefaultKey(data);
                            } catch (Exception e) {
                                Logger.errorWithDetails(TAG, "Error decrypting data in policy action");
                                Logger.errorWithCause(TAG, e);
                            }
                        }

                        Action action = new Action(actionName, actionId, actionType, data, publishTime, executionTime, priority, actionStatus, result);
                        action.setActionDownloadTime(downloadTime);
                        actionList.add(action);
                        cursor.moveToNext();
                    }
                }
            } catch (Exception e) {
                Logger.errorWithCauseAndDetails(TAG, e, "Error querying actions with status " + status);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return actionList;
    }

    public boolean insertAction(Action action, String ownerId) {
        boolean inserted = false;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        try {
            if (database != null) {
                String actionData = action.getActionData();

                // Type 9 data is encrypted before storage. If encryption fails, the unencrypted
                // data is written instead.
                if (action.getActionType() == 9) {
                    try {
                        actionData = CryptoUtil.encryptWithDefaultKey(actionData);
                    } catch (Exception e) {
                        Logger.errorWithCauseAndDetails(TAG, e, "Encryption failed while encrytping data in policy action");
                    }
                }

                // Order must match the column list. ownerId is the seventh value, so it lands in
                // action_download_time.
                Object[] args = new Object[]{
                        action.getActionType(), action.getActionId(), action.getActionName(),
                        action.getPublishTime(), actionData, action.getActionExecutionTime(),
                        ownerId, action.getActionPriority(), action.getActionStatus(), action.getActionResult()
                };

                database.beginTransaction();
                database.execSQL("insert into action (action_type,action_id, action_name, publish_time,action_data, action_execution_time,action_download_time,action_priority,action_status,action_result)values(?,?,?,?,?,?,?,?,?,?)", args);
                database.setTransactionSuccessful();
                inserted = true;
            }
        } catch (Exception e) {
            // Failures are logged as warnings and reported through the return value.
            if (action != null) {
                Logger.warnWithCauseAndDetails(TAG, e, "Error Inserting Action type :" + action.getActionType());
            }
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        return inserted;
    }
}
