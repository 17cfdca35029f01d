/*
 * Holds one global static switch, false until assigned, that isEnabled reports.
 */
package unnamed;

@Deprecated
public class DeprecatedFlags {

    public static boolean isNetworkCallAllowed;

    public static boolean isEnabled(){
        return isNetworkCallAllowed;
    }
}
