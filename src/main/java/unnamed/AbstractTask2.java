package unnamed;

/**
 * Work run against a bound service. A failure of execute() fails the task's {@link DataSource},
 * when it has one.
 */
public abstract class AbstractTask2 implements Runnable {
    public final DataSource source;

    public AbstractTask2() {
        this.source = null;
    }

    public AbstractTask2(DataSource source) {
        this.source = source;
    }

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            if (source != null) {
                source.fail(e);
            }
        }
    }
}
