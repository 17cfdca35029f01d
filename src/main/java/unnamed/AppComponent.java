package unnamed;

public final class AppComponent {
    public final AppComponent self;
    public final InstanceProvider appModule;
    public final InstanceProvider dataSourceProvider;
    public final InstanceProvider repositoryProvider;
    public final InstanceProvider networkProvider;
    public final InstanceProvider viewModelProvider;
    public final InstanceProvider navigatorProvider;

    /**
     * Providers are built in dependency order. Each factory receives only providers created above
     * it, so the repository and view model come after the data source and network.
     */
    public AppComponent(ContextHolder appModule, ServiceModule serviceModule) {
        this.self = this;
        
        // The context provider alone is left unwrapped by ScopedProvider.
        InstanceProvider contextProvider = new ContextProvider(appModule);
        this.appModule = contextProvider;

        InstanceProvider scopedDataSource = ScopedProvider.wrapProvider(new DataSourceFactory(contextProvider));
        this.dataSourceProvider = scopedDataSource;

        InstanceProvider scopedRepository = ScopedProvider.wrapProvider(new ContextualProvider(contextProvider, scopedDataSource));
        this.repositoryProvider = scopedRepository;

        InstanceProvider scopedNetwork = ScopedProvider.wrapProvider(new NetworkFactory(contextProvider));
        this.networkProvider = scopedNetwork;

        InstanceProvider scopedViewModel = ScopedProvider.wrapProvider(new ViewModelFactory(scopedRepository, scopedNetwork, contextProvider));
        this.viewModelProvider = scopedViewModel;

        InstanceProvider scopedCheckedProvider = ScopedProvider.wrapProvider(new CheckedProvider(scopedViewModel));
        this.navigatorProvider = scopedCheckedProvider;
    }

    /**
     * Throws ClassCastException if the navigator provider yields anything other than an AppRouter.
     */
    public final AppRouter getRouter() {
        Object value = navigatorProvider.get();
        return (AppRouter) value;
    }
}
