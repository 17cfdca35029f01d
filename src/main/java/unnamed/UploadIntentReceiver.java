/*
 * Receives upload-related actions as messages and maps each one to an UploadService call. The
 * message's data bundle is copied into an Intent so its extras can be read and passed on. The
 * action string chooses the call, and unknown actions are ignored.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

/** Data upload intent receiver class. */
public class UploadIntentReceiver extends IntentReceiver {
  /** Tag for logging */
  public static final String TAG = "xn1";

  /*
   * Constructor
   */
  public UploadIntentReceiver(String logTag) {
    // Logging in this class uses TAG, not the tag passed here.
    super(logTag, IntentReceiver.AgentState.REGISTERED);
  }

  /*
   * Methods
   */
  @Override
  public void handleIntent(Message unUsedPassedMessage, String action) {
    Logger.infoWithDetails(TAG, "Received intent  " + action);
    UploadService uploadService = ControlApplication.getInstance().getUploadService();
    Intent intent = new Intent(action);
    intent.putExtras(unUsedPassedMessage.getData());
    // ForceUpload only adds a log line; uploadData runs either way.
    boolean forceUpload = intent.getBooleanExtra("ForceUpload", false);
    if ("DATA_UPLOAD_INTENT".equals(action)) {
      if (forceUpload) {
        Logger.debugWithDetails(TAG, "Uploading data since force upload is set to true");
      }
      uploadService.uploadData();
    } else if ("INITIAL_UPLOAD_INTENT".equals(action)) {
        // Same handling as a regular upload.
        uploadService.uploadData();
    } else if ("DATA_UPLOAD_RESPONSE_INTENT".equals(action)) {
      // Receives the rebuilt intent, which carries the message's extras.
      uploadService.handleUploadResponse(intent);
    } else if ("SDK_APP_RESET".equals(action)) {
      // The service is reset before its cache is cleared.
      uploadService.reset();
      uploadService.clearCache();
    } else if ("HIGH_PRIORITY_UPLOAD_INTENT".equals(action)) {
      uploadService.uploadHighPriorityData();
    } else if ("POSTPONE_DATA_UPLOAD_INTENT".equals(action)) {
      // The postpone actions upload immediately, the same as their non-postponed counterparts.
      uploadService.uploadData();
    } else if ("POSTPONE_HIGH_DATA_UPLOAD_INTENT".equals(action)) {
      uploadService.uploadHighPriorityData();
    }
  }
}
