/*
 * Forwards persona policy intents to the application's policy download service. The message data
 * is copied into a new intent named after the action. A force request passes its policy.marker
 * extra to forceDownload, a completion hands the whole intent to onDownloadComplete, and any other
 * name is only logged.
 */
package unnamed;

import android.content.Intent;
import android.os.Message;

/**
 * Intent receiver for persona policy download
 * 
 * 
 */

public class PersonaPolicyHandler2 extends IntentReceiver {
	public static final String TAG = "uw0";

	public PersonaPolicyHandler2(String intentName) {
		super(intentName, IntentReceiver.AgentState.REGISTERED);
	}

	/**
	 * Method to handle the intent.
	 * 
	 * @param message
	 * @param intentName
	 */
	@Override
	public void handleIntent(Message message, String intentName) {
		Logger.infoWithDetails(TAG, "Received intent:" + intentName);
		PersonaPolicyDownloadService personaPolicyDownloadService = ControlApplication
				.getInstance().getPersonaPolicyDownloadService();
		Intent intent = new Intent(intentName);
		intent.putExtras(message.getData());

		if ("FORCE_PERSONA_POLICY_DOWNLOAD"
				.equals(intentName)) {
			personaPolicyDownloadService.forceDownload(intent
					.getStringExtra("policy.marker"));
		} else if ("PERSONA_POLICY_DOWNLOAD_COMPLETE"
				.equals(intentName)) {
			personaPolicyDownloadService.onDownloadComplete(intent);
		}

	}
}
