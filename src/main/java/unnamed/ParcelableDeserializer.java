package unnamed;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

/**
 * Turns an item the agent answered ({@link CryptoUtils#buildParcelableMessage} order: encrypted
 * class name, encrypted content) back into its model object.
 */
public class ParcelableDeserializer {
    public static final String TAG = "ParcelableDeserializer";

    /**
     * Decrypts the class name and the content with the shared secret and reads the content as the
     * agent's IPC version wrote it. Returns null when the item can't be read.
     */
    public static IMaaS360Parcelable deserialize(String encryptedClassName, String encryptedContent,
                                                 String secret, int protocolVersion) {
        try {
            String className = new String(CryptoUtils.decryptWithKey(secret, encryptedClassName));
            IMaaS360Parcelable parcelable =
                    (IMaaS360Parcelable) Class.forName(className).getDeclaredConstructor().newInstance();
            parcelable.readFromString(CryptoUtils.decryptWithKey(secret, encryptedContent), protocolVersion);
            return parcelable;
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Unable to read item from MaaS");
            return null;
        }
    }
}
