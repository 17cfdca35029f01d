package unnamed;

/**
 * The SharedPreferences key under which PermissionHelper keeps a permission's denial count: the
 * permission name with its dots as underscores.
 */
public class PrefKeyEncoder {

    public static String encode(String permission) {
        return permission.replace('.', '_');
    }
}
