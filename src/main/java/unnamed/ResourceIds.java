/*
 * Integer resource identifiers kept as constants; one is a literal value and the others alias
 * generated R fields.
 */
package unnamed;

public final class ResourceIds
{
    public static final int view_tree_lifecycle_owner = 2131296938;
    public static final int btn_ok = R.id.btn_ok;
    public static final int go_to_setting = R.string.go_to_setting;
    public static final int close = R.string.close;
    public static final int not_compliant_text = R.id.not_compliant_text;
}
