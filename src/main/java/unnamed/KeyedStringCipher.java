/*
 * Converts strings with AesCipherUtil using the default IV. The key is either a secret read from
 * InterAppSecretStore for the SDK package or the password stored in Preferences. The methods named
 * encrypt call decryptWithDefaultIv, the methods named decrypt call encryptWithDefaultIv, and
 * callers get exactly that result. The optional-key variants pick the key source from a boolean
 * flag.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

public class KeyedStringCipher {
    public static final String TAG;

    /**
     * Reads the secret again on every call. If the secret is null or empty, the error is logged
     * and null is returned; no exception is thrown.
     */
    public static String encryptWithStoredKey(String encryptedString) throws IOException {
        MaaS360Sdk instance = MaaS360Sdk.getInstance(false);
        String secret = InterAppSecretStore.getSecret(instance.getApplicationContext(), instance.getSdkPackageName());
        if (!TextUtils.isEmpty(secret)) {
            return AesCipherUtil.decryptWithDefaultIv(encryptedString, secret);
        }
        Logger.errorWithDetails(TAG, "Empty key");
        return null;
    }

    /**
     * true selects the password from Preferences. false uses the stored-secret path, which returns
     * null when that key is empty.
     */
    public static String encryptWithOptionalKey(String encryptedString, boolean customKey) throws IOException {
        if (customKey) {
            return AesCipherUtil.decryptWithDefaultIv(encryptedString, Preferences.getInstance().getPassword());
        } else {
            return encryptWithStoredKey(encryptedString);
        }
    }

    /**
     * Works like encryptWithStoredKey but calls encryptWithDefaultIv, and also returns null when
     * the secret is empty.
     */
    public static String decryptWithStoredKey(String decryptedString) throws IOException {
        MaaS360Sdk instance = MaaS360Sdk.getInstance(false);
        String secret = InterAppSecretStore.getSecret(instance.getApplicationContext(), instance.getSdkPackageName());
        if (!TextUtils.isEmpty(secret)) {
            return AesCipherUtil.encryptWithDefaultIv(decryptedString, secret);
        }
        Logger.errorWithDetails(TAG, "Empty key");
        return null;
    }

    public static String decryptWithOptionalKey(String decryptedString, boolean usesCustomKey) throws IOException {
        if (usesCustomKey) {
            return AesCipherUtil.encryptWithDefaultIv(decryptedString, Preferences.getInstance().getPassword());
        } else {
            return decryptWithStoredKey(decryptedString);
        }
    }

    static {
        TAG = "bj0";
    }

    public static final byte[] KEY_BYTES = {
            (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0,
            (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0, (byte)0
    };
}
