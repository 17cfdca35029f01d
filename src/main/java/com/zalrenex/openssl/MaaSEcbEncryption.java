package com.zalrenex.openssl;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in ECB mode, one 16-byte block at a time, with the key length (128 or 256 bits) of the key
 * given; of a longer key the first 256 bits. The caller pads the last block itself
 * (PaddedBuffer), so no padding is added here.
 */
public class MaaSEcbEncryption {

    /** Encrypts the 16 bytes of data at offset into out. */
    public static void encryptBlock(byte[] data, int offset, int length, byte[] key, byte[] out) {
        runBlock(Cipher.ENCRYPT_MODE, data, offset, key, out);
    }

    /** Encrypts the first 16 bytes of data (the padded last block) into out. */
    public static void encryptBlock(byte[] data, byte[] key, byte[] out) {
        runBlock(Cipher.ENCRYPT_MODE, data, 0, key, out);
    }

    /** Decrypts the first 16 bytes of data into out. */
    public static void decryptBlock(byte[] data, byte[] key, byte[] out) {
        runBlock(Cipher.DECRYPT_MODE, data, 0, key, out);
    }

    static void runBlock(int mode, byte[] data, int offset, byte[] key, byte[] out) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            // A longer key is read as the native code reads it: its first 256 (or 192, 128) bits.
            int keyLength = key.length >= 32 ? 32 : key.length >= 24 ? 24 : 16;
            cipher.init(mode, new SecretKeySpec(key, 0, keyLength, "AES"));
            cipher.doFinal(data, offset, 16, out, 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
