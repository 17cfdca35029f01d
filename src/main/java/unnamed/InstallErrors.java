package unnamed;

/**
 * Descriptions of in-app update install error codes.
 */
public class InstallErrors {

    public static String getErrorDescription(int errorCode) {
        switch (errorCode) {
            case -2: return "An unknown error occurred.";
            case -3: return "The update API is not available on this device.";
            case -4: return "The request is invalid.";
            case -5: return "The install is unavailable to this user or device.";
            case -6: return "The download or install is not allowed under the current device state.";
            case -7: return "The install or update has not been fully downloaded yet.";
            case -8: return "The install is already in progress.";
            case -9: return "The app store is not installed.";
            case -10: return "The app is not owned by the user.";
            case -100: return "An internal error happened in the app store.";
            default: return "Unknown error code " + errorCode + ".";
        }
    }
}
