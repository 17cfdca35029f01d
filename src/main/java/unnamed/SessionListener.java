package unnamed;

import com.google.android.gms.common.api.Api;

/**
 * Adds session-change and dismiss callbacks to the Api.Client contract.
 */
public interface SessionListener extends Api.Client {
    void onSessionChanged(SignInCallbacks session);

    void onDismiss();
}
