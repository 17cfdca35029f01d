package unnamed;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Pair;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * EncryptedPreferences is used to read/write strings in obfuscated form.
 */
public class EncryptedPreferences {
    public static final String TAG = EncryptedPreferences.class.getSimpleName();
    /**
     * Keys whose stored value turned out not to be a String. This class only adds to the set. It
     * is shared across the process.
     */
    public static Set<String> failedKeys = new HashSet<String>();

    /**
     * enum ValueType provides the code for the original datatype whose value is
     * being encrypted.
     */
    public static enum ValueType {
        /**
         * encrypt writes these codes into stored values, so changing one changes what existing
         * entries parse to.
         */
        STRING("1"),
        BOOLEAN("2"),
        INT("3"),
        LONG("4"),
        FLOAT("5"),
        STRING_SET("6");

        public String code;

        private ValueType(String aCode) {
            code = aCode;
        }

        /**
         * returns the ValueType for the given code.
         *
         * @param aCode
         * @return ValueType for the given code, returns default STRING type if
         * aCode does not match any of the predefined types.
         */
        public static ValueType fromCode(String aCode) {
            // toString() returns the code, so the match is against codes, not constant names. An
            // unknown code yields STRING, and a null aCode throws.
            for (ValueType aType : ValueType.values()) {
                if (aCode.equalsIgnoreCase(aType.toString())) {
                    return aType;
                }
            }
            return STRING;
        }

        /**
         * @return the code of the enum ValueType.
         */
        @Override
        public String toString() {
            return code;
        }
    }

    /**
     * Sets the string value into the provided Editor.
     *
     * @param aEditor
     * @param aKey
     * @param aValue
     * @return the modified Editor
     */
    public static Editor putString(Editor aEditor, String aKey, String aValue) {
        // A key already found to hold a non-String value is written as plain text.
        if (!isFailedKey(aKey)) {
            return putEncryptedString(aEditor, aKey, aValue, ValueType.STRING);
        }
        return aEditor.putString(aKey, aValue);
    }

    /**
     * Sets the string value into the provided Editor with the specified data
     * type.
     *
     * @param aEditor       Editor to set the string value into.
     * @param aKey          Key to store this encrypted value with.
     * @param aValue        String value that needs to be encrypted.
     * @param aDataTypeCode the String data type whose value is being encrypted.
     * @return the edited Editor object.
     */
    public static Editor putEncryptedString(Editor aEditor, String aKey,
                                            String aValue, ValueType aDataTypeCode) {
        try {

            // Null or empty values are stored without the prefix, so reads return them unchanged.
            if (!TextUtils.isEmpty(aValue)) {
                String lEncryptedString = encrypt(aValue, aDataTypeCode);
                aEditor.putString(aKey, lEncryptedString);
            } else {
                aEditor.putString(aKey, aValue);
            }
        } catch (Exception e) {
            Logger.errorWithDetails(TAG, e.getMessage());
            // The IOException is checked but undeclared; callers must catch Exception or let it
            // escape. The original message is only logged.
            throw sneakyThrow(new IOException());
        }
        return aEditor;
    }

    /**
     * Get the encrypted preference of String data type.
     *
     * @param aPrefs
     * @param aKey
     * @param aDefaultValue
     * @return
     */
    public static String getDecryptedString(SharedPreferences aPrefs,
                                            String aKey, String aDefaultValue) {
        try {
            return getDecryptedValue(aPrefs, aKey, aDefaultValue);
        } catch (ClassCastException e) {
            return Objects.toString(aPrefs.getAll().get(aKey), aDefaultValue);
        }

    }

    /**
     * Gets the decrypted value from the preferences.
     *
     * @param aPrefs        Preferences.
     * @param aKey          for which to obtain the value.
     * @param aDefaultVaue  the default value to be returned.
     * @return the decrypted String value for the given key.
     */
    public static String getDecryptedValue(SharedPreferences aPrefs,
                                           String aKey, Object aDefaultVaue) {

        // Non-string defaults become text, e.g. Boolean true becomes "true"; null stays null.
        String lDefaultString = Objects.toString(aDefaultVaue, null);
        String lRetValue;
        try {
            lRetValue = aPrefs.getString(aKey, lDefaultString);
        } catch (ClassCastException e) {
            // Remembers the key so that later putString calls store it as plain text.
            failedKeys.add(aKey);
            throw e;
        }
        if (TextUtils.isEmpty(lRetValue)) {
            return lRetValue;
        }
        // If lRetValue equals the default value, we do not decrypt the
        // default value.
        if(lRetValue.equals(lDefaultString)) {
            return lDefaultString;
        }
        try {
            return decrypt(lRetValue);
        } catch (Exception e) {
            Logger.errorWithDetails(TAG, e.getMessage());
            throw sneakyThrow(new IOException());
        }
    }

    /**
     * Decrypts the provided value with the security key of the application.
     *
     * @param aEncryptedValue
     * @return Decrypted value, or the given value if it is not in the encrypted format.
     * @throws IOException
     */
    public static String decrypt(String aEncryptedValue) throws IOException {
        // Only the first segment after the prefix is passed on. A value not in the prefixed form
        // is returned as it is.
        Pair<ValueType, String[]> lEncrypted = parseEncrypted(aEncryptedValue);
        if (lEncrypted != null)
            return KeyedStringCipher.encryptWithOptionalKey(
                    lEncrypted.second[0], true);
        Logger.debugWithDetails(TAG, "decrypted value returned as is : " + aEncryptedValue);
        return aEncryptedValue;
    }

    /**
     * Parses the encrypted value and extract the data encrypted data.
     *
     * @param aValue
     * @return An Pair object with the data type set at field first and the data
     * set at field second as String[]. Will return null if the value is empty
     * or malformed.
     */
    public static Pair<ValueType, String[]> parseEncrypted(String aValue) {
        if (TextUtils.isEmpty(aValue)) {
            return null;
        }
        // The pattern is the literal prefix, a colon, one digit and a colon. encrypt's output
        // "<prefix>:1:<data>" splits into ["", "<data>"], so the length is 2 and the data is
        // element 1. Only single-digit type codes match.
        String[] split = aValue.split("maas360:\\d:");
        if (split.length < 2) {
            return null;
        }
        String[] lEncrypted = Arrays.copyOfRange(split, 1, split.length);
        return new Pair<ValueType, String[]>(parseType(aValue), lEncrypted);
    }

    /**
     * Parse the data type from the encrypted value.
     *
     * @param aEncryptedValue
     * @return the datatype of the encrypted value.
     */
    public static ValueType parseType(String aEncryptedValue) {
        // The second colon-separated field is the type code. parseEncrypted calls this only after
        // the pattern matched, so index 1 exists.
        String[] lCsv = aEncryptedValue.split(":");
        return ValueType.fromCode(lCsv[1]);
    }

    /**
     * Remove the given key.
     *
     * @param aEditor
     * @param aKey
     * @return the Editor object.
     */
    public static Editor removeKey(Editor aEditor, String aKey) {
        // This one key, compared ignoring case, is never removed by this method.
        if (!aKey.equalsIgnoreCase("MaaS360SDKInterAppSecret")) {
            aEditor.remove(aKey);
        }
        return aEditor;
    }

    /**
     * Returns the decrypted boolean value.
     *
     * @param aPrefs        SharedPreferences
     * @param aKey          Key for which to obtain the value.
     * @param aDefaultValue the default value to be returned.
     * @return the decrypted boolean value.
     */
    public static boolean getDecryptedBoolean(SharedPreferences aPrefs,
                                              String aKey, boolean aDefaultValue) {
        try {
            // The default passes through as "true" or "false". parseBoolean returns false for
            // anything other than "true", ignoring case.
            String lValue = getDecryptedValue(aPrefs, aKey, aDefaultValue);
            return Boolean.parseBoolean(lValue);
        } catch (ClassCastException e) {
            return aPrefs.getBoolean(aKey, aDefaultValue);
        }

    }

    /**
     * Commits the given Editor.
     *
     * @param aEditor
     * @return true if the new values were successfully written to persistent
     * storage.
     */
    public static boolean commit(Editor aEditor) {
        return aEditor.commit();
    }

    /**
     * Returns true if the SharedPreferences contains the keystring otherwise
     * false.
     *
     * @param aPreferences
     * @param aKeyString
     * @return boolean value true if the keystring exist otherwise false.
     */
    public static boolean containsKey(SharedPreferences aPreferences,
                                      String aKeyString) {
        return aPreferences.contains(aKeyString);
    }

    /**
     * Encrypt with the specified type.
     *
     * @param aValue        String value that needs to be encrypted.
     * @param aDataTypeCode the String data type whose value is being encrypted.
     * @return an encrypted String of the given value.
     * @throws IOException
     */
    public static String encrypt(String aValue, ValueType aDataTypeCode)
            throws IOException {
        // The cipher output is prefixed with the type code; parseEncrypted expects exactly this
        // layout.
        aValue = KeyedStringCipher.decryptWithOptionalKey(aValue, true);
        return "maas360" + ":" + aDataTypeCode.toString() + ":"
                + aValue;
    }

    public static boolean isFailedKey(String key) {
        return (failedKeys.contains(key));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
