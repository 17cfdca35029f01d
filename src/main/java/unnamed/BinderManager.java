package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds a remote service when a task needs it and runs the tasks against it on a handler thread
 * of its own: tasks that come while the service is being bound wait, and run once it is
 * connected ({@link BinderConnectedTask}).
 */
public final class BinderManager {
    /** One handler thread per service name. */
    public static final Map<String, Handler> handlers = new HashMap<>();

    public final Context context;
    public final Logger2 logger;
    public final String name;
    public final Intent intent;
    public final InterfaceFactory interfaceFactory;
    public final List<Runnable> pendingTasks = new ArrayList<>();
    public boolean binding;
    public boolean bound;
    public ServiceConnectionImpl connection;
    public IInterface service;
    public final IBinder.DeathRecipient deathRecipient = this::onBinderDied;

    public BinderManager(Context context, Logger2 logger, String name, Intent intent, InterfaceFactory interfaceFactory) {
        this.context = context;
        this.logger = logger;
        this.name = name;
        this.intent = intent;
        this.interfaceFactory = interfaceFactory;
    }

    public static Logger2 getLogger(BinderManager manager) {
        return manager.logger;
    }

    public static void setService(BinderManager manager, IInterface service) {
        manager.service = service;
    }

    public static List<Runnable> getPendingTasks(BinderManager manager) {
        return manager.pendingTasks;
    }

    public static InterfaceFactory getInterfaceFactory(BinderManager manager) {
        return manager.interfaceFactory;
    }

    public static void setBinding(BinderManager manager, boolean binding) {
        manager.binding = binding;
    }

    public static void setBound(BinderManager manager, boolean bound) {
        manager.bound = bound;
    }

    /** The connected service, or null. */
    public IInterface getService() {
        return service;
    }

    /**
     * Runs the task on the handler thread: at once when the service is connected, after the
     * connection while it is being bound; with no service, it starts the binding first. When the
     * service can't be bound, the waiting tasks fail.
     */
    public static void executeTask(BinderManager manager, AbstractTask2 task) {
        if (manager.service == null && !manager.binding) {
            manager.logger.debug("Initiate binding to the service.");
            manager.pendingTasks.add(task);
            manager.connection = new ServiceConnectionImpl(manager, null);
            manager.binding = true;
            manager.bound = manager.context.bindService(manager.intent, manager.connection, Context.BIND_AUTO_CREATE);
            if (!manager.bound) {
                manager.logger.debug("Failed to bind to the service.");
                manager.binding = false;
                for (Runnable pending : manager.pendingTasks) {
                    DataSource source = ((AbstractTask2) pending).source;
                    if (source != null) {
                        source.fail(new RemoteException("Failed to bind to the service " + manager.name));
                    }
                }
                manager.pendingTasks.clear();
            }
        } else if (manager.binding) {
            manager.logger.debug("Waiting to bind to the service.");
            manager.pendingTasks.add(task);
        } else {
            task.run();
        }
    }

    /** Runs the task on the handler thread, binding the service first when needed. */
    public void post(AbstractTask2 task, DataSource source) {
        getHandler().post(new DelegatingTask(this, source, task));
    }

    /** Watches the connected service's binder for its death. */
    public static void onServiceBound(BinderManager manager) {
        try {
            manager.service.asBinder().linkToDeath(manager.deathRecipient, 0);
        } catch (RemoteException e) {
            manager.logger.logError(e, "linkToDeath failed");
        }
    }

    /** Stops watching the service's binder. */
    public static void release(BinderManager manager) {
        if (manager.service != null) {
            manager.service.asBinder().unlinkToDeath(manager.deathRecipient, 0);
        }
    }

    public Handler getHandler() {
        synchronized (handlers) {
            Handler handler = handlers.get(name);
            if (handler == null) {
                HandlerThread thread = new HandlerThread(name, 10);
                thread.start();
                handler = new Handler(thread.getLooper());
                handlers.put(name, handler);
            }
            return handler;
        }
    }

    /** The service's process died: the service is dropped, so the next task binds it again. */
    public void onBinderDied() {
        logger.debug("%s : Binder has died.", name);
        getHandler().post(() -> {
            release(this);
            service = null;
        });
    }
}
