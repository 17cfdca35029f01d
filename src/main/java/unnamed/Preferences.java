package unnamed;

import java.math.BigInteger;

import keyutils.KeyProvider;

/**
 * Settings of the app analytics SDK: the password of its encrypted database, taken from the app's
 * native key material.
 */
public class Preferences {
    public static Preferences instance;

    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    public String getPassword() {
        return new BigInteger(1, KeyProvider.get256BitKey()).toString(16);
    }
}
