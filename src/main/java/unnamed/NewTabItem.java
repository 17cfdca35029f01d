package unnamed;

/**
 * A card of the new-tab page's notifier list: an id, an icon and a message.
 */
public class NewTabItem {
    public final String id;
    public final int iconRes;
    public final String message;

    public NewTabItem(final String id, final int iconRes, final String message) {
        this.id = id;
        this.iconRes = iconRes;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    /**
     * The tag set on the card's view: its id.
     */
    public String getTag() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getIconRes() {
        return iconRes;
    }
}
