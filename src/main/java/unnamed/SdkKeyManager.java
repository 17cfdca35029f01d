package unnamed;

import android.util.Base64;

/**
 * Holds the encryption key and IV the agent hands the app (MaaS360IPCEncryptionInfo) for the SDK's
 * encryption APIs.
 */
public class SdkKeyManager {
    public static byte[] encryptionKey;
    public static byte[] encryptionIv;

    /**
     * Nulls clear the keys.
     */
    public static synchronized void setEncryptionKeys(String encodedEncKey, String encodedIv) {
        encryptionKey = encodedEncKey == null ? null : Base64.decode(encodedEncKey, Base64.DEFAULT);
        encryptionIv = encodedIv == null ? null : Base64.decode(encodedIv, Base64.DEFAULT);
    }

    public static void clearKeys() {
        setEncryptionKeys(null, null);
    }
}
