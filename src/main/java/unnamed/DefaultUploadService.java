package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Sends the queued upload messages (uploadqueue) to the MDM server, one multipart request each.
 * The answer comes back as DATA_UPLOAD_RESPONSE_INTENT: a message the server took is removed
 * from the queue, a refused one keeps its place and the server's error, and goes out again on
 * the next upload.
 */
public class DefaultUploadService implements UploadService {
    public static final String TAG = "DefaultUploadService";
    public static final String UPLOAD_REQUEST = "DATA_UPLOAD_REQUEST";

    /**
     * Reports every finished upload to UploadIntentReceiver, with the message it carried.
     */
    public static class UploadResponseHandler extends BundleDownloadHandler {
        @Override
        public void deliverResult(String requestType, Bundle data) {
            Broadcaster.broadcastWithExtras("DATA_UPLOAD_RESPONSE_INTENT", UploadIntentReceiver.class.getSimpleName(), data);
        }
    }

    public ItemStore getQueue() {
        return ControlApplication.getInstance().getDaoService().getItemStore();
    }

    @Override
    public void start() {
        uploadData();
    }

    @Override
    public void uploadData() {
        upload(getQueue().getUnsynced());
    }

    @Override
    public void uploadHighPriorityData() {
        upload(getQueue().getAll());
    }

    public final void upload(List<UploadMessage> messages) {
        String url = ServerUrls.getUploadUrl();
        if (url.length() == 0) {
            Logger.infoWithDetails(TAG, "Empty upload url, upload postponed");
            return;
        }
        for (UploadMessage message : messages) {
            UploadResponseHandler handler = new UploadResponseHandler();
            String requestId = getRequestId(message);
            Bundle extras = new Bundle();
            extras.putString("MessageModule", message.getMessageModule());
            extras.putString("MessageType", message.getMessageType());
            extras.putString("MessageCreationTime", message.getCreationTime());
            handler.extrasByRequest.put(requestId, extras);
            Map<String, String> params = ServerUrls.getUploadParams(message.getMessageModule(), message.getMessageType());
            // Queued requests are named by their first argument and sent to the second.
            NetworkRequest request = MultipartUploadRequest.create(requestId, url, handler, params,
                    message.getMessageType() + ".xml", message.getMessageData().getBytes(StandardCharsets.UTF_8));
            if (request != null) {
                Logger.infoWithDetails(TAG, "Uploading ", message.getMessageModule(), " ", message.getMessageType());
                DownloadQueue.getInstance().enqueue(request, 1);
            }
        }
    }

    @Override
    public void handleUploadResponse(Intent intent) {
        Bundle extras = intent.getBundleExtra("EXTRAS");
        if (extras == null) {
            Logger.errorWithDetails(TAG, "Upload response without its message");
            return;
        }
        String module = extras.getString("MessageModule");
        String type = extras.getString("MessageType");
        String creationTime = extras.getString("MessageCreationTime");
        if (intent.getBooleanExtra("RequestSuceeded", false)) {
            // ItemStore.insert deletes the row of this module, type and creation time.
            getQueue().insert(module, type, creationTime);
            Logger.infoWithDetails(TAG, "Uploaded ", module, " ", type);
        } else {
            Logger.errorWithDetails(TAG, "Upload of " + module + " " + type + " failed with "
                    + intent.getIntExtra("ErrorCode", -1) + ", kept for the next upload");
        }
    }

    /**
     * Cancels the uploads still waiting or running.
     */
    @Override
    public void reset() {
        for (UploadMessage message : getQueue().getUnsynced()) {
            DownloadQueue.getInstance().cancelDownload(getRequestId(message));
        }
    }

    public static String getRequestId(UploadMessage message) {
        return UPLOAD_REQUEST + "," + message.getMessageModule() + "," + message.getMessageType() + ","
                + message.getCreationTime();
    }

    @Override
    public void clearCache() {
        getQueue().clear();
    }
}
