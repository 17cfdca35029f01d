package unnamed;

/**
 * An error that ended browser initialization. The code picks the message of the start-up screen:
 * 1 no connectivity, 2 wrong agent version, 3 app not supported, 4 SDK activation failed,
 * 5 MDM not enrolled, 6 unsupported agent version, 7 selective wipe, 8 shared user signed out,
 * 10 MDM app not installed.
 */
public class InitError extends Exception {
    public final int errorCode;

    public InitError(final int errorCode, final String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
