/*
 * Runs once a service binder connects. It converts the raw binder to an interface through the
 * manager's factory and stores it as the manager's service. It then signals that the service is
 * bound, clears the binding flag, and runs every queued task in order.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

import java.util.List;

public final class BinderConnectedTask extends AbstractTask2
{
    public final IBinder binder;
    public final ServiceConnectionImpl owner;

    @Override
    public final void execute()
    {
        BinderManager manager = owner.owner;
        BinderManager.setService(manager, ((IInterface) ( BinderManager.getInterfaceFactory(manager).asInterface(binder))));
        BinderManager.onServiceBound(owner.owner);
        BinderManager.setBinding(owner.owner, false);
        for (Runnable task : (List<Runnable>) BinderManager.getPendingTasks(owner.owner))
        {
            task.run();
        }
        // Cleared only after all tasks have run, so none run twice.
        BinderManager.getPendingTasks(owner.owner).clear();
    }

    public BinderConnectedTask(ServiceConnectionImpl serviceconnectionimpl, IBinder ibinder)
    {
        super();
        owner = serviceconnectionimpl;
        binder = ibinder;
    }
}
