package unnamed;

/**
 * Adds session-change and dismiss callbacks to the ServiceApi.Client contract.
 */
public interface SessionListener extends ServiceApi.Client {
    void onSessionChanged(SignInCallbacks session);

    void onDismiss();
}
