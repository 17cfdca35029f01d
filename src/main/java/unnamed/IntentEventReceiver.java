/*
 * Keeps a static, process-wide map from each intent action to the receiver classes subscribed to
 * it. dispatch forwards an incoming intent's action and extras to each class subscribed to that
 * action, naming the class by its simple name. subscribe and unsubscribe change the map under one
 * shared lock, while dispatch reads it without that lock and relies on the concurrent collections.
 * When the SDK is not activated, dispatch clears every subscription and forwards nothing.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Intent;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class IntentEventReceiver extends BroadcastReceiver {

    public static ConcurrentHashMap<String, CopyOnWriteArrayList<Class>> subscribers = new ConcurrentHashMap<String, CopyOnWriteArrayList<Class>>();

    public static final String TAG = IntentEventReceiver.class.getSimpleName();

    public static void subscribe(String intentAction, Class receiverClass) {
        // The lock is an interned string literal, so both methods share one monitor; it makes the
        // check-then-add atomic and keeps a class from being listed twice.
        synchronized ("SubscriberLock") {
            CopyOnWriteArrayList<Class> receivers = subscribers.get(intentAction);
            if (receivers == null) {
                receivers = new CopyOnWriteArrayList<Class>();
                receivers.add(receiverClass);
                subscribers.put(intentAction, receivers);
            } else if (!receivers.contains(receiverClass)) {
                receivers.add(receiverClass);
                subscribers.put(intentAction, receivers);
            }
        }
    }

    public static void unsubscribe(String intentAction, Class receiverClass) {
        synchronized ("SubscriberLock") {
            CopyOnWriteArrayList<Class> receivers = subscribers.get(intentAction);
            if (receivers != null) {
                receivers.remove(receiverClass);
                subscribers.put(intentAction, receivers);
            }
        }
    }

    public void dispatch(Intent intent) {
        if (!ControlApplication.getInstance().isSdkActivated()) {
            Logger.infoWithDetails(TAG, "ignore intent as sdk is not active");
            // Clearing here means subscribers must subscribe again after activation.
            subscribers.clear();
            return;
        }
        if (intent.getAction() == null || intent.getAction().length() <= 0) {
            // we don't care about intents without actions
            return;
        }
        CopyOnWriteArrayList<Class> receivers = subscribers.get(intent.getAction());
        if (receivers != null) {
            for (Class target : receivers) {
                // A subscriber's name is logged only for the reset action.
                if (intent.getAction().compareTo("SDK_APP_RESET") == 0) {
                    Logger.infoWithDetails(TAG, "Subscriber name: " + target.getName());
                }
                Broadcaster.sendToSubscriber(intent.getAction(), target.getSimpleName(), intent.getExtras());
            }
        }
    }

}
