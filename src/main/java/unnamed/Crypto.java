package unnamed;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * Makes the keys of the app's encrypted files (EncryptingOutputStream).
 */
public class Crypto {
    public static final SecureRandom random = new SecureRandom();

    /** A fresh random 256-bit key and 128-bit IV for AES-256-CBC. */
    public static EncryptionSpec newEncryptionSpec() {
        byte[] key = new byte[32];
        byte[] iv = new byte[16];
        random.nextBytes(key);
        random.nextBytes(iv);
        return new EncryptionSpec(Base64.encodeToString(key, Base64.NO_WRAP), 0,
                EncryptionSpec.EncryptionAlgo.AES_256_CBC_PCKS7, Base64.encodeToString(iv, Base64.NO_WRAP));
    }
}
