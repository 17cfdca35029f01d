package unnamed;

/**
 * Resource ids of the menus that the code names through this class; the values are the generated R ones.
 */
public final class MenuRes {
    public static final int main_menu = R.menu.main_menu;
}
