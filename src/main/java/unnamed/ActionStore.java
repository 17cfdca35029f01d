package unnamed;

import java.util.List;

/**
 * The MDM actions the server sent, with their execution status, kept until their results have
 * been reported.
 */
public interface ActionStore {
    List<Action> getExecutingActions();

    void updateActionStatus(String actionId, String publishTime, String actionStatus, String actionExecutionTime);

    void clear();

    void deleteAction(String actionId, String publishTime);

    boolean addActions(List<Action> actions, String ownerId);

    List<Action> getCompletedActions();
}
