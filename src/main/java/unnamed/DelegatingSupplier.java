package unnamed;

public final class DelegatingSupplier implements ValueProvider {
    public final ValueProvider source;

    /**
     * The cast requires source to be an ActivityProvider, otherwise ClassCastException.
     */
    @Override public final Object get() {
        return LocalTestingConfig.getLocalTestingDir(((ActivityProvider) source).getContext());
    }

    public DelegatingSupplier(ValueProvider source) {
        this.source = source;
    }
}
