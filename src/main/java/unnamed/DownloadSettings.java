package unnamed;

/**
 * Settings handed to the download manager when it starts; the browser passes none.
 */
public class DownloadSettings {
}
