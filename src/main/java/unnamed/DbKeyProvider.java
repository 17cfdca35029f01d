package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigInteger;

import keyutils.KeyProvider;

/**
 * Passphrases for the SQLCipher databases: the legacy and fallback keys come from the native key
 * material, the current key is the secure key from the start-up data once it is known.
 */
public class DbKeyProvider {

    public static DbKeyProvider instance;

    public static synchronized DbKeyProvider getInstance() {
        if (instance == null) {
            instance = new DbKeyProvider();
        }
        return instance;
    }

    public String getKey(Context context) {
        if (TextUtils.isEmpty(EncryptedDatabaseHelper.secureDbKey)) {
            return getLegacyKey(context);
        }
        return EncryptedDatabaseHelper.secureDbKey;
    }

    public String getLegacyKey(Context context) {
        return new BigInteger(1, KeyProvider.getFirstKey()).toString(16);
    }

    public String getFallbackKey(Context context) {
        return new BigInteger(1, KeyProvider.getSecondKey()).toString(16);
    }
}
