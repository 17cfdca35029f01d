package unnamed;

/**
 * What a running download reports to the download service, for its notifications and its next
 * step.
 */
public interface DownloadCallbacks {

    void onStarted(DownloadRequest download);

    void onProgress(DownloadRequest download);

    void onCompleted(DownloadRequest download);

    void onPaused(DownloadRequest download);

    void onCancelled(DownloadRequest download);

    void onInterrupted(DownloadRequest download);

    void onFailed(DownloadRequest download);

    void onResumeUnsupported(DownloadRequest download);

    void onHttpError(DownloadRequest download, int responseCode, String responseMessage);

    void onUnauthorized(DownloadRequest download);

    void onDirectoryError(DownloadRequest download);

    void onException(DownloadRequest download, Exception e);
}
