package unnamed;

/**
 * Can be extended to make other listeners easier to write if not all the lifecycle callbacks are required.
 */
public class NoOpListener implements dk1.f {
    /**
     * Every callback here does nothing, so overrides need not call super.
     */
    @Override
    public void a(dk1 source) {

    }

    @Override
    public void b(dk1 source) {

    }

    @Override
    public void d(dk1 source) {

    }

    @Override
    public void e(dk1 source) {

    }
}
