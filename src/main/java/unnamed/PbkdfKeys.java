/*
 * Produces key bytes with PBKDF2 over a random hex password and a salt string, using 1024
 * iterations and a length given in bits. Fixed-length helpers call generateKey, while deriveKey
 * runs the same routine over a caller's password and salt. When the key factory fails and fallback
 * is requested, 128- and 256-bit lengths get plain random bytes instead.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import keyutils.KeyProvider;

/**
 * Helper class for generating keys using PBKDF2
 */
public class PbkdfKeys {
    public static String TAG = PbkdfKeys.class.toString();

    /**
     * keyLength is in bits, so this yields 16 bytes; newKey256 gives 32, newKey64 gives 8 and
     * newKey32 gives 4.
     */
    public static byte[] newKey128() {
        return generateKey("PBKDF2WithHmacSHA1", 128, true);
    }

    public static byte[] newKey256() {
        return generateKey("PBKDF2WithHmacSHA1", 256, true);
    }

    public static byte[] deriveKey(String password, String salt) {
        return pbkdf2(password, salt, "PBKDF2WithHmacSHA1", 256, true);
    }

    public static byte[] newKey32() {
        return generateKey("PBKDF2WithHmacSHA1", 32, true);
    }

    public static byte[] newKey64() {
        return generateKey("PBKDF2WithHmacSHA1", 64, true);
    }

    public static byte[] generateKey(String keyAlgo, int keyLength, boolean usePredefined) {
        // Random password so the key can't be guessed from the clock
        byte[] seed = new byte[32];
        new SecureRandom().nextBytes(seed);
        // The 32 random bytes become an unsigned hex string; leading zero digits are dropped, so
        // its length can vary.
        return pbkdf2(new BigInteger(1, seed).toString(16), randomSalt(), keyAlgo, keyLength, usePredefined);
    }

    public static byte[] pbkdf2(String base, String randomSalt, String keyAlgo, int keyLength, boolean usePredefined) {
        byte[] key = null;
        try {
            // The salt string is turned into bytes with the platform default charset.
            PBEKeySpec spec = new PBEKeySpec(base.toCharArray(), randomSalt.getBytes(),
                    1024,
                    keyLength);

            SecretKeyFactory skf = SecretKeyFactory.getInstance(keyAlgo);

            key = skf.generateSecret(spec).getEncoded();
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Unexpected error");
        }
        // Only 128 and 256 bits have a fallback; other lengths, or usePredefined false, return
        // null when key generation throws.
        if (key == null && usePredefined) {
            // key gen failed
            if (keyLength == 256 || keyLength == 128) {
                key = new byte[keyLength / 8];
                new SecureRandom().nextBytes(key);
            }
        }
        return key;
    }

    public static String randomSalt() {
        Random r = new SecureRandom();
        int ll = r.nextInt() % 9 + 1;
        long l = 0;
        for (int j = 0; j < ll * 1000; j++) {
            l = (l + j) % Integer.MAX_VALUE;
        }
        // Returns the decimal string of the current time in milliseconds plus a random int.
        return Long.toString(System.currentTimeMillis() + r.nextInt());
    }
}
