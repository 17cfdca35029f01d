package unnamed;

public final class ShutdownTask extends AbstractTask2 {

    public final ServiceConnectionImpl owner;

    public ShutdownTask(ServiceConnectionImpl owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        BinderManager.release(this.owner.owner);
        BinderManager.setService(this.owner.owner, null);
        BinderManager.setBound(this.owner.owner, false);
    }

}
