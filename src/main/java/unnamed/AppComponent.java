package unnamed;

public final class AppComponent {
    public final AppComponent self;
    public final Provider appModule;
    public final Provider dataSourceProvider;
    public final Provider repositoryProvider;
    public final Provider networkProvider;
    public final Provider viewModelProvider;
    public final Provider navigatorProvider;

    /**
     * Providers are built in dependency order. Each factory receives only providers created above
     * it, so the repository and view model come after the data source and network.
     */
    public AppComponent(ContextHolder appModule, ServiceModule serviceModule) {
        this.self = this;
        
        // The context provider alone is left unwrapped by ScopedProvider.
        Provider contextProvider = new ContextProvider(appModule);
        this.appModule = contextProvider;

        Provider scopedDataSource = ScopedProvider.wrapProvider(new DataSourceFactory(contextProvider));
        this.dataSourceProvider = scopedDataSource;

        Provider scopedRepository = ScopedProvider.wrapProvider(new ContextualProvider(contextProvider, scopedDataSource));
        this.repositoryProvider = scopedRepository;

        Provider scopedNetwork = ScopedProvider.wrapProvider(new NetworkFactory(contextProvider));
        this.networkProvider = scopedNetwork;

        Provider scopedViewModel = ScopedProvider.wrapProvider(new ViewModelFactory(scopedRepository, scopedNetwork, contextProvider));
        this.viewModelProvider = scopedViewModel;

        Provider scopedCheckedProvider = ScopedProvider.wrapProvider(new CheckedProvider(scopedViewModel));
        this.navigatorProvider = scopedCheckedProvider;
    }

    /**
     * Throws ClassCastException if the navigator provider yields anything other than an AppUpdateManager.
     */
    public final AppUpdateManager getRouter() {
        Object value = navigatorProvider.get();
        return (AppUpdateManager) value;
    }
}
