package unnamed;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import keyutils.KeyProvider;
import keyutils.NativeKeys;

/**
 * Security utility to handle encryption related tasks
 * 
 * 
 */
public class CryptoUtil {

	// Default key for the AES/ECB helpers
	public static final byte[] defaultKey;
	// IV for passphrase based encryption
	public static final byte[] defaultIv;
	// Salt for PBKDF2 key derivation
	public static final byte[] salt;
	// Key derived from the last passphrase
	public static Key cachedKey = null;
	// Last passphrase used for encryption
	public static String passphrase = null;

	static {
		defaultKey = NativeKeys.getDefaultKey();
		defaultIv = NativeKeys.enve();
		salt = KeyProvider.getThirdKey();
	}

	public static void appendHexByte(StringBuffer sb, byte data) {
		sb.append("0123456789ABCDEF".charAt((data >> 4) & 0xF));
		sb.append("0123456789ABCDEF".charAt(data & 0xF));
	}

	/**
	 * Decrypt a string using the default key
	 * 
	 * @param encodedText
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String decryptWithDefaultKey(String encodedText)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		String decryptedString = "";
		if (StringUtils.isNotEmpty(encodedText)) {
			byte[] decryptedBytes = aesDecrypt(defaultKey,
					hexToBytes(encodedText));
			decryptedString = new String(decryptedBytes);
		}
		return decryptedString;
	}

	/**
	 * Decrypt a string using the specified key
	 * 
	 * @param encodedText
	 * @param key
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String decryptWithKey(String encodedText, byte[] key)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		String decryptedString = "";
		if (StringUtils.isNotEmpty(encodedText)) {
			byte[] decryptedBytes = aesDecrypt(key, hexToBytes(encodedText));
			decryptedString = new String(decryptedBytes);
		}
		return decryptedString;
	}

	/**
	 * Use AES algorithm to decrypt a string, wth the specified key
	 * 
	 * @param key
	 * @param encrypted
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	@Deprecated
	@SuppressLint("GetInstance")
	public static byte[] aesDecrypt(byte[] key, byte[] encrypted)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, aesKey);
		return cipher.doFinal(encrypted);
	}

	/**
	 * Encrypt a string with the default key
	 * 
	 * @param text
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static String encryptWithDefaultKey(String text)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		String encryptedText = "";
		if (StringUtils.isNotEmpty(text)) {
			byte[] encryptedBytes = aesEncrypt(defaultKey, text.getBytes());
			encryptedText = bytesToHex(encryptedBytes);
		}
		return encryptedText;
	}

	/**
	 * This method encrypts the text using the given passphrase. Key
	 * derivation is very expensive, so the derived key is cached. If the
	 * encrypt is using a new passphrase then set the flag forceDerivation
	 * to true to force a key regeneration.
	 * 
	 * @param text
	 *            - plain text
	 * @param passphraseIn
	 * @param forceDerivation
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 * @throws UnsupportedEncodingException
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeySpecException
	 */
	public static String encryptWithPassphrase(String text,
			String passphraseIn, boolean forceDerivation)
			throws UnsupportedEncodingException,
			InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		CryptoUtil.passphrase = passphraseIn;
		Cipher cipher = createCipher(Cipher.ENCRYPT_MODE, passphraseIn,
				forceDerivation);
		return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")),
				Base64.DEFAULT);
	}

	/**
	 * AES encrypt method using give key.
	 * 
	 * @param key
	 * @param plainTextBytes
	 * @return
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	@Deprecated
	@SuppressLint("GetInstance")
	public static byte[] aesEncrypt(byte[] key, byte[] plainTextBytes)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {

		SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, aesKey);
		return cipher.doFinal(plainTextBytes);
	}
	
	/**
	 * Returns a Key object.
	 * 
	 * @param passphrase2
	 * @return a Key object.
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	public static Key deriveKey(String passphrase2)
			throws NoSuchAlgorithmException, InvalidKeySpecException {
		// Derivation needed
		SecretKeyFactory kf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		PBEKeySpec kspec = new PBEKeySpec(passphrase2.toCharArray(), salt,
				25000, 256);
		Key key = kf.generateSecret(kspec);
		Key key2 = new SecretKeySpec(key.getEncoded(), "AES");
		return key2;
	}

	/**
	 * This method will generate a Cipher of specified mode (ex:
	 * Cipher.ENCRYPT_MODE). It is a wrapper to isolate key derivation to a
	 * single spot.
	 * 
	 * @param mode
	 *            Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE
	 * @param forceDerivation
	 *            Used to force key rederivation
	 * @return a Cipher instance, initialized with a key derived from the given
	 *         passphrase.
	 * @throws InvalidAlgorithmParameterException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws NoSuchPaddingException
	 * @throws InvalidKeySpecException
	 */
	public static Cipher createCipher(int mode, String passphrase2,
			boolean forceDerivation) throws InvalidAlgorithmParameterException,
			InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
		if (forceDerivation || cachedKey == null) {
			cachedKey = deriveKey(passphrase2);
		}
		AlgorithmParameterSpec aps = new IvParameterSpec(defaultIv);
		cipher.init(mode, cachedKey, aps);
		return cipher;
	}

	/**
	 * Utility for converting back hex string to byte array
	 * 
	 * @param hex
	 * @return
	 */
	public static byte[] hexToBytes(String hex) {
		int len = hex.length() / 2;
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			bytes[i] = Integer.valueOf(hex.substring(i * 2, (i * 2) + 2), 16)
					.byteValue();
		}
		return bytes;
	}

	/**
	 * Utility for converting byte array to hex string
	 * 
	 * @param buf
	 * @return
	 */
	public static String bytesToHex(byte[] buf) {
		if (null == buf) {
			return "";
		}
		StringBuffer sb = new StringBuffer(buf.length * 2);
		for (int i = 0; i < buf.length; i++) {
			appendHexByte(sb, buf[i]);
		}
		return sb.toString();
	}

	/**
	 * Returns the currently cached passphrase. If there isn't one, then returns
	 * empty string.
	 * 
	 * @return - passphrase
	 */
	public static String getPassphrase() {
		if (passphrase == null)
			return "";
		else
			return passphrase;
	}
}
