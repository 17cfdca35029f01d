package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.zalrenex.maas360.android.coresdk.receivers.ScheduledEventReceiver;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Sends the queued upload messages (uploadqueue) to the MDM server, one multipart request each.
 * The answer comes back as DATA_UPLOAD_RESPONSE_INTENT: a message the server took is removed
 * from the queue and its checksum kept (completed_upload), so the same data is not sent again; a
 * refused one keeps its place with the server's error code and goes out again on the postponed
 * upload alarm.
 */
public class DefaultUploadService implements UploadService {
    public static final String TAG = "DefaultUploadService";
    public static final String UPLOAD_REQUEST = "DATA_UPLOAD_REQUEST";
    /** How long a refused upload waits before it goes out again: 15 minutes. */
    public static final long POSTPONE_INTERVAL = 15 * 60 * 1000L;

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
        CompletedUploadDao completedUploads = ControlApplication.getInstance().getDaoService().getCompletedUploadDao();
        for (UploadMessage message : messages) {
            byte[] payload = message.getMessageData().getBytes(StandardCharsets.UTF_8);
            long crc = StringUtils.computeChecksum(payload);
            if (crc == completedUploads.getCrc(message.getMessageModule(), message.getMessageType())) {
                Logger.infoWithDetails(TAG, "Already uploaded ", message.getMessageModule(), " ", message.getMessageType());
                getQueue().insert(message.getMessageModule(), message.getMessageType(), message.getCreationTime());
                continue;
            }
            UploadResponseHandler handler = new UploadResponseHandler();
            String requestId = getRequestId(message);
            Bundle extras = new Bundle();
            extras.putString("MessageModule", message.getMessageModule());
            extras.putString("MessageType", message.getMessageType());
            extras.putString("MessageCreationTime", message.getCreationTime());
            extras.putInt("Priority", message.getPriority());
            extras.putLong("MessageCrc", crc);
            handler.extrasByRequest.put(requestId, extras);
            Map<String, String> params = ServerUrls.getUploadParams(message.getMessageModule(), message.getMessageType());
            // Queued requests are named by their first argument and sent to the second.
            NetworkRequest request = MultipartUploadRequest.create(requestId, url, handler, params,
                    message.getMessageType() + ".xml", payload);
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
            ControlApplication.getInstance().getDaoService().getCompletedUploadDao().insertAll(Collections.singletonList(
                    new CompletedUpload(module, type, creationTime, extras.getLong("MessageCrc"))));
            Logger.infoWithDetails(TAG, "Uploaded ", module, " ", type);
            ControlApplication.getInstance().sendBroadcastToSelf(new Intent("ACTION_DATA_UPLOAD_COMPLETE"));
        } else {
            int errorCode = intent.getIntExtra("ErrorCode", -1);
            Logger.errorWithDetails(TAG, "Upload of " + module + " " + type + " failed with " + errorCode
                    + ", postponed");
            // ItemStore.remove writes (insert or replace) the row of this module, type and creation
            // time, here with the error.
            for (UploadMessage message : getQueue().getUnsynced()) {
                if (module.equals(message.getMessageModule()) && type.equals(message.getMessageType())
                        && creationTime.equals(message.getCreationTime())) {
                    message.errorCode = errorCode;
                    message.lastUploadTime = StringUtils.currentTimestampString();
                    getQueue().remove(message);
                }
            }
            IntentChooserUtils.scheduleAlarm(ControlApplication.getInstance(), POSTPONE_INTERVAL,
                    extras.getInt("Priority") == 1 ? "POSTPONE_HIGH_DATA_UPLOAD_INTENT" : "POSTPONE_DATA_UPLOAD_INTENT",
                    ScheduledEventReceiver.class, null);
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
