package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 封装在上下文中注册接收器的逻辑。
 *
 * <p>
 * 它在需要时注册一个指向监听器的接收器，
 * 或在不再需要时取消注册。
 * </p>
 */
public abstract class BroadcastRegistrar {

    public final Logger2 logger;

    /** The filter to register with **/
    public final IntentFilter filter;
    public final Context context;

    /** The listeners registered with this register. **/
    public final Set listeners = new HashSet<>();

    /** The receiver. **/
    public RegistrarReceiver receiver = null;

    /**
     * 标记给定注册器是否已启用。
     * 如果为启用状态，注册器将继续保留被注册的接收者。
     */
    public volatile boolean enabled = false;

    /**
     * 创建注册器。
     *
     * @param logger   日志记录器
     * @param filter  要注册的 IntentFilter
     * @param context 用于注册的 Context
     */
    public BroadcastRegistrar(Logger2 logger, IntentFilter filter, Context context) {
        this.logger = logger;
        this.filter = filter;
        this.context = ContextHelper.resolve(context);
    }

    /**
     * Keeps a receiver registered while enabled is set or any listener exists, and unregisters
     * only once both are gone. The null checks make repeated calls register at most one receiver.
     */
    public final synchronized void updateRegistration() {
        // 如果我们还没有注册接收者
        // 就注册一个
        if ((enabled || !listeners.isEmpty()) &&
                receiver == null) {
            receiver = new RegistrarReceiver(this, null);
            context.registerReceiver(receiver, filter);
        }

        // 如果需要取消注册持久性注册
        if (!enabled && listeners.isEmpty() &&
                receiver != null) {
            context.unregisterReceiver(receiver);
            // Clearing the field lets a later call register a fresh receiver.
            receiver = null;
        }
    }

    /**
     * 设置此注册器的启用状态。启用状态影响该注册器
     * 是否在内部维护接收者。即使未启用，只要还有订阅者，
     * 它也会维护接收者。
     *
     * @param b 如果为 true，该注册器将始终维护接收者，
     *          即使在订阅者数量降为 0 时
     */
    public final synchronized void setEnabled(boolean b) {
        // The flag is written before updateRegistration reads it, so disabling while listeners
        // remain keeps the receiver.
        this.enabled = b;
        updateRegistration();
    }

    /**
     * 通知此注册器的所有订阅者有新状态。
     */
    public final synchronized void notifyListeners(Object state) {
        // iterate over a copy, in case a listener tries to remove itself
        // from within the callback
        Iterator iterator = new HashSet<>(listeners).iterator();
        while (iterator.hasNext()) {
            // Every element must be a StateListener; any other object throws ClassCastException
            // here, after earlier listeners were already notified.
            StateListener listener = (StateListener) iterator.next();
            listener.onStateChanged(state);
        }
    }

    /**
     * 由输出接收器调用。子类需要覆盖此方法以处理意图。
     *
     * @param context 接收到的上下文
     * @param intent 接收到的意图
     */
    public abstract void onReceive(Context context, Intent intent);


    /**
     * 如果此接收器已注册接收意图则返回 true。
     */
    public final boolean isRegistered() {
        synchronized (this) {
            return receiver != null;
        }
    }
}
