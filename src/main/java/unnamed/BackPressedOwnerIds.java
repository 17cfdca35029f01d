/*
 * Holds one int constant named for the view tree's back-press dispatcher owner.
 */
package unnamed;

public final class BackPressedOwnerIds {
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131296939;

}
