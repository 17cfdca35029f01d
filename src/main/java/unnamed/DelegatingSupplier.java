package unnamed;

public final class DelegatingSupplier implements ValueProvider {
    public final ValueProvider source;

    /**
     * The cast requires source to be a ContextProvider, otherwise ClassCastException.
     */
    @Override public final Object get() {
        return LocalTestingConfig.getLocalTestingDir(((ContextProvider) source).getContext());
    }

    public DelegatingSupplier(ValueProvider source) {
        this.source = source;
    }
}
