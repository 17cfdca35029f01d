/*
 * Encrypts and decrypts strings with AES, using a key derived from a seed string joined with
 * Build.DEVICE, so the key differs between devices that report different values. encrypt zero-pads
 * the plaintext to a multiple of 16 bytes and Base64-encodes the cipher output. decrypt reverses
 * that and strips trailing zero bytes. Both return the input unchanged when disabled or not
 * initialized, and all key material is built once in static initializers.
 */
package unnamed;

import android.os.Build;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringCipher {
    public static final String TAG = "ag0";
    public static boolean enabled = true;
    public static final String cipherTransform = charsFromCodes(new Integer[]{65, 69, 83, 47, 67, 66, 67, 47, 80, 75, 67, 83, 53, 80, 65, 68, 68, 73, 78, 71});
    public static final byte[] iv = {1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0};
    /**
     * Static initializers run top to bottom, so keySeed is set before secretKey calls
     * createSecretKey, which reads it.
     */
    public static final String keySeed = charsFromCodes(new Integer[]{80, 76, 65, 67, 69, 72, 79, 76, 68, 69, 82}) + Build.DEVICE;
    public static final SecretKeySpec secretKey = createSecretKey();
    public static final IvParameterSpec ivSpec = new IvParameterSpec(iv);
    public static boolean initialized = false;

    public static synchronized String decrypt(String str) {
        if (!enabled) {
            return str;
        }
        if (initialized) {
            try {
                Cipher cipher = Cipher.getInstance(cipherTransform);
                // Mode 2 is Cipher.DECRYPT_MODE, and Base64 flag 2 is NO_WRAP, matching the
                // encoding that encrypt produces.
                cipher.init(2, secretKey, ivSpec);
                byte[] trimTrailingZeros = trimTrailingZeros(cipher.doFinal(Base64.decode(str.getBytes(), 2)));
                return new String(trimTrailingZeros, "UTF-8");
            } catch (Exception e) {
                return str;
            }
        }
        return str;
    }

    public static String encrypt(String str) {
        if (!enabled) {
            return str;
        }
        if (initialized) {
            try {
                byte[] bytes = str.getBytes("UTF-8");
                // pad with zero bytes up to the AES block size
                if (bytes.length % 16 != 0) {
                    byte[] bytes2 = str.getBytes();
                    bytes = new byte[bytes2.length + (16 - (bytes.length % 16))];
                    System.arraycopy(bytes2, 0, bytes, 0, bytes2.length);
                }
                Cipher cipher = Cipher.getInstance(cipherTransform);
                // Mode 1 is Cipher.ENCRYPT_MODE, and the result is Base64 without line breaks.
                cipher.init(1, secretKey, ivSpec);
                return Base64.encodeToString(cipher.doFinal(bytes), 2);
            } catch (Exception e) {
                Logger.errorWithCauseAndDetails(TAG, e, "exception while encrypting data");
                return null;
            }
        }
        return str;
    }

    /**
     * Hashes the UTF-8 bytes with the named algorithm and returns null on any failure, such as an
     * unknown algorithm name.
     */
    public static byte[] digest(String str, String str2) {
        try {
            byte[] bytes = str.getBytes("UTF-8");
            return MessageDigest.getInstance(str2).digest(bytes);
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
            return null;
        }
    }

    public static SecretKeySpec createSecretKey() {
        // Keeps the first 16 of the 32 SHA-256 bytes, giving a 128-bit AES key.
        return new SecretKeySpec(Arrays.copyOf(digest(keySeed, "SHA-256"), 16), "AES");
    }

    /**
     * Builds a string from code points; Character.toChars turns values above 0xFFFF into surrogate
     * pairs.
     */
    public static String charsFromCodes(Integer[] codes) {
        StringBuilder sb = new StringBuilder();
        for (Integer code : codes) {
            sb.append(Character.toChars(code.intValue()));
        }
        return sb.toString();
    }

    /**
     * Example: {5, 0, 7, 0, 0} becomes {5, 0, 7}, since inner zeros stay. An all-zero array
     * becomes an empty array, and null or empty input is returned as is.
     */
    public static byte[] trimTrailingZeros(byte[] bArr) {
        try {
            if (bArr != null) {
                if (bArr.length != 0) {
                    int length = bArr.length;
                    while (length > 0 && bArr[length - 1] == 0) {
                        length--;
                    }
                    byte[] bArr2 = new byte[length];
                    System.arraycopy(bArr, 0, bArr2, 0, length);
                    return bArr2;
                }
            }
            return bArr;
        } catch (Exception e) {
            Logger.errorWithDetails(TAG, "Error while removing trailing space");
            return null;
        }
    }
}
