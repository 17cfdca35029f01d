package unnamed;

/**
 * Calls the sign-in service makes back to a client.
 */
public interface SignInCallbacks {

    /** The service's answer to a sign-in request. */
    void onAuthResult(AuthResult authResult);
}
