package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Creates signatures for server requests.
 */
public class RequestSigner {

    public static final String LOG_TAG = "v20";

    public static RequestSigner instance = null;
    public final static Object lock = new Object();

    /**
     * Thread safe singleton.
     *
     * @return the signer instance.
     */
    public static RequestSigner getInstance() {
        // The lock is taken only while no instance exists; after that, callers get the instance
        // without synchronizing.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RequestSigner();
                }
            }
        }
        return instance;
    }

    /**
     * Build signed headers.
     *
     * @param billingAccountId contextual id for the billing account on the server side.
     * @param method method of the request.
     * @param path path of the request.
     * @param queryParam query parameter of the request.
     * @param date date of the request.
     * @param contentType content type of the request.
     * @param appId id of the application making the request.
     * @param sharedSecret symmetric key for signing.
     * @param body body of the request.
     * @return map containing the signed headers for the request.
     */
    public static Map<String, String> buildHeaders(
            String billingAccountId,
            String method,
            String path,
            String queryParam,
            String date,
            String contentType,
            String appId,
            String sharedSecret,
            byte[] body) {
        // A null body hashes to "", so the signed string then carries an empty hash line.
        String bodyHash = sha256Hex(body);
        Map<String, String> headers = new HashMap<>();
        // The header value is a fixed scheme prefix, the app id and the base64 HMAC, joined by
        // commas.
        headers.put(
                "X-FBL-Authorization",
                buildAuthorization(
                    method,
                    billingAccountId,
                    bodyHash,
                    path,
                    queryParam,
                    date,
                    contentType,
                    appId,
                    sharedSecret));
        // The same date string is both signed and used as the key-derivation salt, so the receiver
        // needs exactly this text.
        headers.put("X-FBL-Date-ms", date);

        headers.put("X-FBL-BillingAccountId", billingAccountId);
        return headers;
    }

    /**
     * Verify a base64 encoded signature.
     *
     * @param body body of the request.
     * @param billingAccountId contextual id for the billing account on the server side.
     * @param signature base64 encoded signature to verify.
     * @param method method of the request.
     * @param path path of the request.
     * @param queryParam query parameter of the request.
     * @param date date of the request.
     * @param contentType content type of the request.
     * @param sharedSecret symmetric key for signing.
     */
    public boolean verifySignature(String body,
                                          String billingAccountId,
                                          String signature,
                                          String method,
                                          String path,
                                          String queryParam,
                                          String date,
                                          String contentType,
                                          String sharedSecret) {
        // The body is encoded here with the platform default charset, whereas buildHeaders takes
        // raw bytes.
        String bodyHash = body != null? sha256Hex(body.getBytes()): "";
        String stringToSign = buildSigningString(
                method,
                billingAccountId,
                bodyHash,
                path,
                queryParam,
                date,
                contentType,
                sharedSecret);

        // Compares against the bare base64 HMAC, not the full authorization value with its prefix
        // and app id. A null signature gives false.
        return signature != null? signature.equals(stringToSign): false;
    }

    public static String buildSigningString(String method,
                                             String billingAccountId,
                                             String bodyHash,
                                             String path,
                                             String queryParam,
                                             String dateMs,
                                             String contentType,
                                             String sharedSecret) {
        // Fields are joined by "\n" in this fixed order, with no newline after the last one, and a
        // null field becomes the text "null". Example: "GET", "42", "", "/p", "", "1000", "" gives
        // "GET\n42\n\n/p\n\n1000\n".
        return hmacSha256(
                sharedSecret,
                method + "\n"
                + billingAccountId + "\n"
                + bodyHash + "\n"
                + path + "\n"
                + queryParam + "\n"
                + dateMs + "\n"
                + contentType,
                dateMs);
    }


    public static String buildAuthorization(String method,
                                             String billingAccountId,
                                             String bodyHash,
                                             String path,
                                             String queryParam,
                                             String timestamp,
                                             String contentType,
                                             String appId,
                                             String sharedSecret) {
        return "Maas360AgentV1," + appId + "," + buildSigningString(method, billingAccountId, bodyHash, path, queryParam,
                                                                    timestamp, contentType, sharedSecret);
    }


    /**
     * Any failure, including a null passphrase or null data, is logged and rethrown as an
     * IllegalStateException.
     */
    public static String hmacSha256(String passphrase, String dataToMac, String salt) {
        String base64Mac;
        try {
            Key key = deriveKey(passphrase, salt);
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);
            // The data is encoded with the platform default charset, while the salt uses UTF-8.
            byte[] hashByte = mac.doFinal(dataToMac.getBytes());
            byte[] base64Byte = android.util.Base64.encode(hashByte, android.util.Base64.NO_WRAP);
            base64Mac = new String(base64Byte);
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(LOG_TAG, e, "Exception while generating HMAC");
            throw new IllegalStateException("Exception while generating HMAC", e);
        }
        return base64Mac;
    }

    public static Key deriveKey(String password, String salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // PBKDF2 with 5000 iterations runs on every call. A different salt gives a different key,
        // so each date signs with its own key.
        KeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 5000, 256);
        SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        return f.generateSecret(spec);
    }

    /**
     * Any non-null input gives 64 lowercase hex characters; null gives "".
     */
    public static String sha256Hex(byte[] bytes) {
        try {
            if (bytes != null) {
                java.security.MessageDigest md = java.security.MessageDigest.getInstance("SHA-256");
                md.update(bytes);
                return bytesToHex(md.digest());
            }
        } catch(java.security.NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
        return "";
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes)
            hexString.append(byteToHex(b));

        return hexString.toString();
    }

    public static String byteToHex(byte b){
        char[] hex = new char[2];
        // The mask drops sign-extended bits: for b = -1, b >> 4 is -1, and & 0xF gives 15, so "f".
        // Each byte always yields two digits, e.g. 10 becomes "0a".
        hex[0] = Character.forDigit((b >> 4) & 0xF, 16);
        hex[1] = Character.forDigit((b & 0xF), 16);
        return new String(hex);
    }
}
