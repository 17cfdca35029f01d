package unnamed;

/**
 * Task that hands the wrapped task to its {@link BinderManager} when executed.
 */
public final class DelegatingTask extends AbstractTask2 {
    public final BinderManager host;
    public final AbstractTask2 next;

    public DelegatingTask(BinderManager host, DataSource dataSource, AbstractTask2 next) {
        super(dataSource);
        this.host = host;
        this.next = next;
    }

    @Override
    public final void execute() {
        // Does no work itself; the wrapped task is passed to the host through the static
        // executeTask.
        BinderManager.executeTask(host, next);
    }
}
