/*
 * AES helpers that carry ciphertext as Base64, plus intent-to-Event mapping, JSON map conversion,
 * random hex ids and Event and MaasStatus checks. buildParcelableMessage encrypts a parcelable and
 * its class name under a string key, and decryptWithKey reverses either half with the same key.
 * Most failures are logged under TAG and become null or an empty result, while a decryption
 * padding failure is rethrown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class CryptoUtils {
    public static final String TAG = "vo1";

    /**
     * Uses the provider's default AES transformation, as encryptAes does, so the two are
     * symmetric. A BadPaddingException from a wrong key or altered data is rethrown. Other
     * failures, such as a key that is not 16, 24 or 32 bytes long or bad Base64, give null.
     */
    @SuppressLint("GetInstance")
    public static byte[] decryptAes(byte[] key, String data) throws BadPaddingException {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
            byte[] input = Base64.decode(data, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, aesKey);
            return cipher.doFinal(input);
        } catch (BadPaddingException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Data corrupted");
            // sneakyThrow itself throws; this throw only keeps the block from reaching return
            // null.
            throw sneakyThrow(e);
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Error in decryption");
        }
        return null;
    }

    /**
     * Returns null on any failure, such as an invalid key length. Base64.DEFAULT output may
     * contain line breaks, which the DEFAULT decode in decryptAes accepts.
     */
    @SuppressLint("GetInstance")
    public static String encryptAes(byte[] key, byte[] data) {
        try {
            SecretKeySpec aesKey = new SecretKeySpec(key, "AES");
            Cipher aesCipher = Cipher.getInstance("AES");
            aesCipher.init(Cipher.ENCRYPT_MODE, aesKey);
            byte[] encryptedBytes = aesCipher.doFinal(data);
            return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Error in encryption");
        }
        return null;
    }

    /**
     * Maps Intent to appropriate {@link Event}
     */
    public static Event getEventFromIntent(Intent intent) {
        final String action = intent.getAction();
        if (!"MAAS360_BROADCAST_ACTION".equals(action)
                && !"com.zalrenex.maas360sdk.ipc.service.REMOTE_MAAS_INTENT".equals(action)) {
            Logger.errorWithDetails(TAG, "Received unknown action ", action);
            return null;
        }
        // The extra is an Event ordinal, so sender and receiver need the same constant order. A
        // missing extra defaults to -1 and is rejected, as is any value past the last constant.
        int eventId = intent.getIntExtra("MAAS360_BROADCAST_EVENT", -1);
        if (eventId < 0 || eventId >= Event.values().length) {
            Logger.errorWithDetails(TAG, "Received unknown event extra " + eventId);
            return null;
        }
        return Event.values()[eventId];
    }

    public static String mapToJson(Map<String, String> stringMap) {
        String retVal = null;
        try{
            retVal = new JSONObject(stringMap).toString();
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Corrupted data " + stringMap);
        }
        return retVal;
    }

    /**
     * Unparseable input is logged and gives an empty map; an error partway through keeps the
     * entries already read.
     */
    public static Map<String, String> jsonToMap(String result) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(result);

            Iterator<?> keys = json.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                map.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            Logger.errorWithDetails(TAG, "Corrupted data. " + result);
        }
        return map;
    }

    public static String generateRandomId() {

        SecureRandom sr = new SecureRandom();
        // 32 random bits print as up to 8 hex digits, minus leading zeros, so the loop adds one
        // random hex digit at a time until there are exactly 8. For example, 0x00a1b2c3 prints as
        // a1b2c3 and gains two more digits.
        String id = new BigInteger(32, sr).toString(16);
        while (id.getBytes().length < 8) {
            id = id.concat(new BigInteger(4, sr).toString(16));
        }
        return id;
    }

    /**
     * Element 0 is the encrypted class name and element 1 the encrypted writeToString bytes, both
     * under one key; either may be null if encryption fails.
     */
    public static String[] buildParcelableMessage(String key, IMaaS360Parcelable parcelable) {
        if (parcelable == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String messageKey = encryptWithKey(key, parcelable.writeToString());
        String classNameKey = encryptWithKey(key, parcelable.getClass().getName().getBytes());
        return new String[]{classNameKey, messageKey};
    }

    /**
     * The key string's default-charset bytes become the AES key, so a 16-character ASCII key means
     * AES-128.
     */
    public static byte[] decryptWithKey(String key, String value) throws BadPaddingException {
        return decryptAes(key.getBytes(), value);
    }

    public static String encryptWithKey(String key, byte[] text) {
        return encryptAes(key.getBytes(), text);
    }

    public static boolean isCriticalEvent(Event event) {
        return event == Event.REMOVE_MDM_CONTROL
            || event == Event.SELECTIVE_WIPE_STATUS_CHANGE
            || event == Event.SHARED_DEVICE_LOGIN_STATUS_CHANGE;
    }

    public static boolean isPolicyEvent(Event event) {
        if (event == null) {
            return false;
        }
        return Event.POLICY_CHANGE == event
                || Event.FORCE_AUTHENTICATION == event;
    }

    public static boolean isMaasUnavailable(MaasStatus status){
        return status == MaasStatus.MAAS_NOT_INITIALIZED
            || status == MaasStatus.UNABLE_TO_CONNECT_MAAS;
    }

    /**
     * Any status that isMaasUnavailable accepts also counts as an error.
     */
    public static boolean isErrorStatus(MaasStatus status){
        return isMaasUnavailable(status)
            || status == MaasStatus.SDK_NOT_ACTIVATED
            || status == MaasStatus.UNKNOWN_ERROR
            || status == MaasStatus.APP_SIGNATURE_VALIDATION_PENDING;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the erased cast lets the checked
        // exception escape unchanged.
        throw (T) thrown;
    }
}
