package com.zalrenex.openssl;

import javax.crypto.Cipher;

/**
 * AES in CBC mode, one 16-byte block at a time: the caller keeps the chaining vector (the IV or
 * the previous cipher block) and passes it in. No padding is added here.
 */
public class MaaSCbcEncryption {

    /** Encrypts the 16 bytes of data at offset, chained with iv, into out. */
    public static void encryptBlock(byte[] data, int offset, int length, byte[] key, byte[] iv, byte[] out) {
        byte[] chained = new byte[16];
        for (int i = 0; i < 16; i++) {
            chained[i] = (byte) (data[offset + i] ^ iv[i]);
        }
        MaaSEcbEncryption.runBlock(Cipher.ENCRYPT_MODE, chained, 0, key, out);
    }

    /** Encrypts the first 16 bytes of data (the padded last block), chained with iv, into out. */
    public static void encryptBlock(byte[] data, byte[] key, byte[] iv, byte[] out) {
        encryptBlock(data, 0, 16, key, iv, out);
    }

    /** Decrypts the first 16 bytes of data into out and takes away the chaining vector iv. */
    public static void decryptBlock(byte[] data, byte[] key, byte[] iv, byte[] out) {
        MaaSEcbEncryption.runBlock(Cipher.DECRYPT_MODE, data, 0, key, out);
        for (int i = 0; i < 16; i++) {
            out[i] = (byte) (out[i] ^ iv[i]);
        }
    }
}
