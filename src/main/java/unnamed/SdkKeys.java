package unnamed;

import keyutils.KeyProvider;

/**
 * Keys of the SDK's own stores. interAppKey encrypts the stored inter-app secrets
 * ({@link InterAppSecretStore}); it is used as a string, so it is the hex of the native library's
 * 128-bit key (32 characters, an AES-256 key).
 */
public class SdkKeys {
    public static final String interAppKey = toHex(KeyProvider.get128BitKey());

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
