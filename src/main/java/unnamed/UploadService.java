package unnamed;

import android.content.Intent;

/**
 * Sends the app's queued data (visits, blocked events, analytics) to the MDM server.
 */
public interface UploadService {
    void start();

    void uploadData();

    void uploadHighPriorityData();

    void handleUploadResponse(Intent intent);

    void reset();

    void clearCache();
}
