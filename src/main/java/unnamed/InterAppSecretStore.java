/*
 * Keeps a string-to-string map of secrets as JSON, encrypted with AES under the key from SdkKeys,
 * in one entry of the default SharedPreferences. getSecret decrypts the map and reads from it.
 * setSecret decrypts, edits, re-encrypts and rewrites the whole map, and clearSecret deletes the
 * entire entry. Both readers and the writer use the same key and the same default charset for the
 * bytes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;

public class InterAppSecretStore {
    public static final String tag = "vb1";

    public static void clearSecret(Context context) {
        Logger.infoWithDetails(tag, "Deleting all keys from SDK.");
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("MaaS360SDKInterAppSecret");
        // commit writes synchronously, so the removal is on disk before the method returns.
        editor.commit();
    }

    public static String getSecret(Context context, String appName) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String fullSsoList = pref.getString("MaaS360SDKInterAppSecret", null);
        // A missing or empty entry short-circuits before any decryption is attempted.
        if (TextUtils.isEmpty(fullSsoList)) {
            Logger.infoWithDetails(tag, "Get call. Empty shared secret");
            return null;
        }
        try {
            byte[] data = SdkKeys.interAppKey.getBytes();
            byte[] plain = CryptoUtils.decryptAes(data, fullSsoList);
            Map<String, String> ssoMap = CryptoUtils.jsonToMap(new String(plain));
            String key = ssoMap.get("maas360_sdk_key");
            // The shared SDK-key entry wins whenever it is non-empty. For example, with the map
            // {appA: s1} and appName appA, the shared key is empty, so s1 is returned. If appName
            // is also empty, the null or empty shared value is returned.
            return (TextUtils.isEmpty(key) && !TextUtils.isEmpty(appName)) ? ssoMap.get(appName) : key;
        } catch (BadPaddingException e) {
            Logger.errorWithDetails(tag, "Corrupted data.");
            return null;
        }
    }

    public static void setSecret(Context context, String appName, String secret) throws BadPaddingException {
        byte[] data;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        String fullSsoList = pref.getString("MaaS360SDKInterAppSecret", null);
        Map<String, String> ssoMap = null;
        if (TextUtils.isEmpty(fullSsoList)) {
            Logger.infoWithDetails(tag, "Set call. Empty key map in SDK, set new key.");
            ssoMap = new HashMap<>();
        } else {
            try {
                data = SdkKeys.interAppKey.getBytes();
                byte[] plain = CryptoUtils.decryptAes(data, fullSsoList);
                Map<String, String> ssoMap2 = CryptoUtils.jsonToMap(new String(plain));
                ssoMap = ssoMap2;
            } catch (BadPaddingException e) {
                Logger.errorWithDetails(tag, "Corrupted data.");
                // The exception is rethrown before anything is written, so the stored value stays
                // unchanged when it cannot be decrypted.
                throw e;
            }
        }
        if (!TextUtils.isEmpty(appName)) {
            // Dropping the per-app entry means getSecret can no longer fall back to it once the
            // shared key is set.
            ssoMap.remove(appName);
        }
        ssoMap.put("maas360_sdk_key", secret);
        String stringToEncrypt = CryptoUtils.mapToJson(ssoMap);
        byte[] data2 = SdkKeys.interAppKey.getBytes();
        // The map is re-encrypted as a whole, so every other app's entry is preserved in the
        // rewrite.
        String encryptedJson2 = CryptoUtils.encryptAes(data2, stringToEncrypt.getBytes());
        editor.putString("MaaS360SDKInterAppSecret", encryptedJson2);
        editor.commit();
    }
}
