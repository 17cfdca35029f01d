package unnamed;

import java.util.List;

/**
 * The actions sent by the server (action table) and the wipes, as WipeManagerFactory.getInstance
 * hands them out.
 */
public interface WipeManager {
    void addListener(WipeCallback listener);

    /** The actions still executing. */
    List<Action> getPendingActions();

    /** Stores the action's status and execution time, then sends the completed actions' results. */
    void saveAction(Action action);

    /** Sends the results of the completed actions to the server. */
    void saveAction();

    /** Sends the results of the completed actions to the server. */
    void saveActions();
}
