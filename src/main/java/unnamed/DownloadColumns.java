package unnamed;

/**
 * The columns of the downloads table of DownloadsProvider.
 */
public class DownloadColumns {

    public static final String[] PROJECTION = {"_id", "URL", "FILE_PATH", "DISPLAY_NAME", "MIMETYPE", "STATE",
            "SCHEDULED_TIME", "WIFI_ONLY", "DISALLOW_ON_ROAMING", "TOTAL_BYTES", "COMPLETED_BYTES", "RESOURCE_ICON",
            "RETRY_COUNT", "NEXT_RETRY_TIME", "ENCRYPTION_KEY", "INITIALIZATION_VECTOR", "ERROR_MESSAGE",
            "CONNECTION_TYPE", "CONNECTION_PARAMS", "SUPPORTS_RESUME", "PADDING", "PROTECTED"};
}
