/*
 * Encrypts and decrypts strings with AES-CBC and PKCS#7 padding, carrying keys, IVs and ciphertext
 * as Base64 text. Encryption streams bytes through an EncryptingOutputStream. Decryption first
 * decrypts only the final block to read its last byte, puts that byte into the EncryptionSpec,
 * then streams the whole payload through a DecryptingInputStream.
 */
package unnamed;

import android.util.Base64;

import com.zalrenex.openssl.MaaSCbcEncryption;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class implements AES/CBC Algorithm.
 */
public class AesCipherUtil {

  public static final String TAG = "ru";
  /**
   * One 16-byte AES block, shared by both default-IV helpers so that what one encrypts the other
   * can decrypt.
   */
  public static final byte[] DEFAULT_IV =
      new byte[]{
          (byte) 97,
          (byte) 115,
          (byte) 100,
          (byte) 102,
          (byte) 103,
          (byte) 104,
          (byte) 106,
          (byte) 107,
          (byte) 108,
          (byte) 111,
          (byte) 105,
          (byte) 117,
          (byte) 121,
          (byte) 116,
          (byte) 114,
          (byte) 101
      };

  public static String encryptWithDefaultIv(String plainText, String key) throws IOException {
    // Flag 0 is Base64.DEFAULT. The IV and key are passed on as Base64 strings, and decryptWithIv
    // decodes them again.
    String iv = Base64.encodeToString(DEFAULT_IV, 0);
    String encodedKey = Base64.encodeToString(key.getBytes(), 0);
    byte[] encryptedPayload = encryptBytes(plainText.getBytes(), encodedKey, iv);
    return Base64.encodeToString(encryptedPayload, 0);
  }

  public static byte[] encryptBytes(byte[] plainBytes, String key, String iv) throws IOException {
    EncryptionSpec encryptionSpec =
        new EncryptionSpec(key, 0, EncryptionSpec.EncryptionAlgo.AES_256_CBC_PCKS7, iv);
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    
    EncryptingOutputStream outputStream = new EncryptingOutputStream(output, encryptionSpec);
    outputStream.write(plainBytes);
    // The buffer is read only after both streams close, so anything written on close is part of
    // the result.
    outputStream.close();
    output.close();

    return output.toByteArray();
  }

  public static String decryptWithDefaultIv(String encryptedPayload, String key)
      throws IOException {
    String iv = Base64.encodeToString(DEFAULT_IV, 0);
    return decryptWithIv(
        encryptedPayload, Base64.encodeToString(key.getBytes(), 0), iv);
  }

  public static String decryptWithIv(String encryptedPayload, String key, String iv)
      throws IOException {
    byte[] encrypted = Base64.decode(encryptedPayload, 0);
    byte[] decodedKey = key.getBytes();
    // Under PKCS#7 this last plaintext byte is the padding length. Encryption passes 0 in its
    // place, and -1 means the payload was rejected or failed.
    int lastByte =
        decryptLastByte(
            encrypted,
            Base64.decode(decodedKey, 0),
            Base64.decode(iv.getBytes(), 0));
    EncryptionSpec encryptionSpec =
        new EncryptionSpec(key, lastByte, EncryptionSpec.EncryptionAlgo.AES_256_CBC_PCKS7, iv);

    ByteArrayInputStream byteArrayInputStream =
        new ByteArrayInputStream(encrypted);
    InputStream input = new DecryptingInputStream(byteArrayInputStream, encryptionSpec);
    BufferedReader bufferedReader =
        new BufferedReader(
            new InputStreamReader(input));

    StringBuilder stringBuilder = new StringBuilder();
    char[] buffer = new char[1024];
    int read;
    // InputStreamReader uses the platform default charset, as getBytes() does on the encrypting
    // side.
    while ((read = bufferedReader.read(buffer)) != -1) {
      stringBuilder.append(buffer, 0, read);
    }

    byteArrayInputStream.close();
    input.close();
    bufferedReader.close();
    return stringBuilder.toString();
  }

  public static int decryptLastByte(byte[] payload, byte[] decodedKey, byte[] decodedIv) {
    byte[] lastCipherBlock = new byte[16];
    byte[] secondLastCipherBlock = new byte[16];
    byte[] decrypted = new byte[16];
    int size = payload.length;
    // Example: a 20-byte payload gives -1, while a 48-byte payload uses bytes 32..47 as the last
    // block and bytes 16..31 in place of the IV.
    if (size == 0 || size % 16 != 0) {
      Logger.errorWithDetails(TAG, "Size is not multiple of block size. Data corrupt.");
      return -1;
    }

    try {
      System.arraycopy(payload, size - 16, lastCipherBlock, 0, 16);

      // In CBC the last plaintext block is AES-decrypt(last cipher block) XOR the preceding cipher
      // block, or XOR the IV when the payload is one block.
      byte[] ivToUse = decodedIv;
      if (size > 16) {
        System.arraycopy(payload, size - 32, secondLastCipherBlock, 0, 16);
        ivToUse = secondLastCipherBlock;
      }

      MaaSCbcEncryption.decryptBlock(lastCipherBlock, decodedKey, ivToUse, decrypted);
      // The byte is sign-extended, so values above 127 come back negative.
      return decrypted[15];
    } catch (Exception e) {
      Logger.errorWithCause(TAG, e);
      return -1;
    }
  }
}
