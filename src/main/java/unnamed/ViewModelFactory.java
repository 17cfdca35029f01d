package unnamed;

import android.content.Context;

/**
 * Provides the app-update manager built from the update manager, the installer and the context.
 */
public final class ViewModelFactory implements Provider {
    public final Provider managerProvider;
    public final Provider installerProvider;
    public final Provider contextProvider;

    public ViewModelFactory(Provider managerProvider, Provider installerProvider, Provider contextProvider) {
        this.managerProvider = managerProvider;
        this.installerProvider = installerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        return new AppUpdateManagerImpl((UpdateManager) managerProvider.get(), (Installer) installerProvider.get(),
                (Context) contextProvider.get());
    }
}
