package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.util.Map;

/**
 * Sends an action to one of the app's own receivers, named by its simple class name in the
 * extra RECEIVER_NAME. The intent stays inside the app (IntentReceiverDispatcher).
 */
public class Broadcaster {
    public static final String TAG = "Broadcaster";
    public static final String RECEIVER_NAME = "RECEIVER_NAME";

    public static void broadcast(final String action, final String receiverName) {
        broadcastWithExtras(action, receiverName, null);
    }

    public static void broadcastWithExtras(final String action, final String receiverName, final Bundle extras) {
        final Intent intent = new Intent(action);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(RECEIVER_NAME, receiverName);
        Logger.debugWithDetails(TAG, "Sending " + action + " to " + receiverName);
        IntentReceiverDispatcher.dispatch(intent);
    }

    public static void send(final String action, final String receiverName) {
        broadcastWithExtras(action, receiverName, null);
    }

    public static void send(final String action, final String receiverName, final Map<String, String> attributes) {
        final Bundle extras = new Bundle();
        if (attributes != null) {
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                extras.putString(entry.getKey(), entry.getValue());
            }
        }
        broadcastWithExtras(action, receiverName, extras);
    }

    public static void sendWithExtras(final String action, final String receiverName, final Bundle extras) {
        broadcastWithExtras(action, receiverName, extras);
    }

    public static void sendBroadcast(final String action, final String receiverName) {
        broadcastWithExtras(action, receiverName, null);
    }

    public static void sendToReceiver(final String action, final String receiverName) {
        broadcastWithExtras(action, receiverName, null);
    }

    public static void sendToReceiverWithExtras(final String action, final String receiverName, final Bundle extras) {
        broadcastWithExtras(action, receiverName, extras);
    }

    public static void sendToSubscriber(final String action, final String receiverName, final Bundle extras) {
        broadcastWithExtras(action, receiverName, extras);
    }
}
