package unnamed;

/**
 * Resource ids of the strings that the code names through this class; the values are the generated R ones.
 */
public final class StringIds {
    public static final int DownloadNotification_Complete = R.string.DownloadNotification_Complete;
    public static final int DownloadNotification_Failed = R.string.DownloadNotification_Failed;
    public static final int DownloadNotification_Paused = R.string.DownloadNotification_Paused;
    public static final int block_app_to_upgrade = R.string.block_app_to_upgrade;
    public static final int force_upgrade_heading = R.string.force_upgrade_heading;
    public static final int playstore_not_available = R.string.playstore_not_available;
    public static final int upgrade_app_text = R.string.upgrade_app_text;
}
