/*
 * Decrypts AES data and converts between bytes and uppercase hex strings. decryptHex and
 * decryptBytes build the AES key from the imei argument by hex-encoding its bytes and parsing that
 * hex back, then hand it to the ECB decryptor. aesDecryptCbc takes the key and IV directly. The
 * static key and IV arrays are read from NativeKeys once, when the class is first initialised.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import keyutils.NativeKeys;

public class CipherUtils {

    public static final byte[] keyBytes = NativeKeys.getKey();

    public static final byte[] ivBytes = NativeKeys.enve();

    public static Key cachedKey = null;

    public static String sharedSecret = null;

    /**
     * Writes one byte as two uppercase hex digits, high nibble first; masking with 15 drops the
     * sign bits the shift carries in, so (byte) -1 gives -1 >> 4 = -1, then -1 & 15 = 15, and "FF"
     * is appended.
     */
    public static void appendHexByte(StringBuffer buf, byte value) {
        buf.append("0123456789ABCDEF".charAt((value >> 4) & 15));
        buf.append("0123456789ABCDEF".charAt(value & 15));
    }

    // The AES key is the hex encoding of the given string's bytes.
    public static String decryptHex(String hexString, String imei) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String decryptedValue = "";
        // Null or empty input skips decryption and returns the empty string; otherwise the
        // decrypted bytes are decoded with the platform default charset.
        if (isNotEmptyString(hexString)) {
            // Hex-encoding imei and parsing it back gives imei's bytes again, and that array is
            // the AES key, so its length must be 16, 24 or 32 bytes or cipher init throws
            // InvalidKeyException.
            decryptedValue = new String(aesDecryptEcb(hexToBytes(stringToHex(imei)), hexToBytes(hexString)));
        }
        return decryptedValue;
    }

    public static byte[] decryptBytes(byte[] data, String imei) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Null or empty input returns this one-element array holding 0, not null or an empty
        // array.
        byte[] decryptedData = new byte[1];
        if (data != null && data.length > 0) {
            decryptedData = aesDecryptEcb(hexToBytes(stringToHex(imei)), data);
        }
        return decryptedData;
    }

    @SuppressLint({"GetInstance"})
    public static byte[] aesDecryptEcb(byte[] keyValueString, byte[] cryptedBytes) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(keyValueString, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Mode 2 is Cipher.DECRYPT_MODE; with PKCS5 padding, a wrong key or damaged data usually
        // shows up as BadPaddingException from doFinal.
        cipher.init(2, key);
        return cipher.doFinal(cryptedBytes);
    }

    public static String aesDecryptCbc(byte[] cryptedBytes, byte[] keyValue, byte[] iv) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(keyValue, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV must be 16 bytes, one AES block, or init throws
        // InvalidAlgorithmParameterException.
        cipher.init(2, key, new IvParameterSpec(iv));
        return new String(cipher.doFinal(cryptedBytes));
    }

    public static byte[] hexToBytes(String hex) {
        // Odd-length input drops its last character; each pair is parsed base 16 in either case,
        // e.g. "ff" gives 255, which byteValue narrows to -1, and a non-hex pair throws
        // NumberFormatException.
        byte[] bytes = new byte[(hex.length() / 2)];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.valueOf(hex.substring(i * 2, (i * 2) + 2), 16).byteValue();
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        // A null array gives the empty string rather than throwing.
        if (bytes == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(bytes.length * 2);
        for (byte b : bytes) {
            appendHexByte(buf, b);
        }
        return buf.toString();
    }

    public static boolean isEmptyString(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmptyString(String s) {
        return !isEmptyString(s);
    }

    public static String stringToHex(String string) {
        // Uses the platform default charset, so the hex produced, and any key derived from it,
        // depends on that default.
        return bytesToHex(string.getBytes());
    }
}
