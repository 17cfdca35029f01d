package keyutils;

public class NativeKeys {

        static
        {
            // Same library as KeyProvider; a second load in the same class loader does nothing.
            System.loadLibrary("utilsHelper");

        }
    public static native byte[] enve();
    public static native byte[] a();

    /**
     * The AES key of the default-key helpers (CryptoUtil); the library holds one key.
     */
    public static byte[] getDefaultKey() {
        return a();
    }

    /**
     * The AES key of CipherUtils: the same key as getDefaultKey.
     */
    public static byte[] getKey() {
        return a();
    }

    }
