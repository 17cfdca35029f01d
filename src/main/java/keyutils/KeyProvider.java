/*
 * Loads the native library utilsHelper when the class initializes, before any method runs. Each
 * public getter forwards to a private native method and returns its byte array unchanged.
 */
package keyutils;

/*
* Key material is supplied by the native utilsHelper library.
*/
public class KeyProvider {

    static
    {
        System.loadLibrary("utilsHelper");

    }

    public static byte[] getFirstKey()
    {
        return ckfiv();
    }
    private static native byte[] ckfiv();

    public static byte[] getSecondKey()
    {
        return ckfke();
    }

    public static byte[] getThirdKey()
    {
        return kslt();
    }

    private static native byte[] kslt();

    private static native byte[] ckfke();

    public static byte[] get128BitKey()
    {
        return fb128ek();
    }

    public static byte[] get256BitKey()
    {
        return fb256ek();
    }

    /**
     * Passes salt, passwd and XorMask as the first, second and third native arguments, in that
     * order.
     */
    public  static byte[] deriveKey(byte salt[], byte passwd[],byte XorMask[])
    {
        return shseke( salt, passwd ,XorMask);
    }


    private static native byte[] shseke(byte Pkey[], byte salt[],byte XorMask[]);

    private static native byte[] fb128ek();

    private static native byte[] fb256ek();

    /**
     * Public native entry point with no Java wrapper around it.
     */
    public static native int b(Object obj, int len);
}
