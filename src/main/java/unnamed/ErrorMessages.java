package unnamed;

/**
 * Descriptions of asset-pack download error codes.
 */
public class ErrorMessages {

    public static String getMessage(int errorCode) {
        switch (errorCode) {
            case -1: return "The requesting app is unavailable.";
            case -2: return "The requested asset pack is not available.";
            case -3: return "The request is invalid.";
            case -4: return "The requested download is not found.";
            case -5: return "The asset pack API is not available.";
            case -6: return "Network error; the download could not be started.";
            case -7: return "Download not permitted under the current device circumstances.";
            case -10: return "There is not enough storage on the device.";
            case -11: return "The app store is not installed.";
            case -12: return "Downloads over a cellular network are not allowed.";
            case -13: return "The app is not owned by the user.";
            case -100: return "Unknown internal error.";
            default: return "Unknown error code " + errorCode + ".";
        }
    }
}
