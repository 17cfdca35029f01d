package unnamed;

/**
 * Holds the clipboard key the agent delivers with its context, with which managed apps share
 * encrypted clipboard content.
 */
public class ClipboardHelper {
    public static volatile String clipboardKey;

    public static void setClipboardKey(String key) {
        clipboardKey = key;
    }
}
