package unnamed;

import android.content.Intent;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Delivers the app's own intents that Broadcaster addresses to a receiver by name (the extra
 * RECEIVER_NAME, the receiver's simple class name) to that IntentReceiver, as a message on its
 * handler: the intent's action in obj, its extras as data.
 */
public class IntentReceiverDispatcher {
    public static final String TAG = "IntentReceiverDispatcher";
    public static final Map<String, IntentReceiver> receivers = new ConcurrentHashMap<String, IntentReceiver>();

    /**
     * Creates the receivers on the calling thread's looper (ControlApplication.onCreate, so the
     * main thread).
     */
    public static void registerReceivers() {
        register(new AgentIntentReceiver(AgentIntentReceiver.class.getSimpleName()));
        register(new HeartbeatReceiver(HeartbeatReceiver.class.getSimpleName()));
        register(new UploadIntentReceiver(UploadIntentReceiver.class.getSimpleName()));
        register(new PersonaPolicyHandler2(PersonaPolicyHandler2.class.getSimpleName()));
        register(new SyncIntentHandler(SyncIntentHandler.class.getSimpleName()));
    }

    public static void register(IntentReceiver receiver) {
        receivers.put(receiver.getName2(), receiver);
    }

    public static void dispatch(Intent intent) {
        String receiverName = intent.getStringExtra(Broadcaster.RECEIVER_NAME);
        IntentReceiver receiver = receiverName == null ? null : receivers.get(receiverName);
        if (receiver == null) {
            Logger.errorWithDetails(TAG, "No receiver " + receiverName + " for " + intent.getAction());
            return;
        }
        Message message = receiver.obtainMessage(0, intent.getAction());
        if (intent.getExtras() != null) {
            message.setData(intent.getExtras());
        }
        receiver.sendMessage(message);
    }
}
