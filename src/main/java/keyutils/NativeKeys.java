package keyutils;

public class NativeKeys {

        static
        {
            // Same library as KeyProvider; a second load in the same class loader does nothing.
            System.loadLibrary("utilsHelper");

        }
    public static native byte[] enve();
    public static native byte[] a();

    }
