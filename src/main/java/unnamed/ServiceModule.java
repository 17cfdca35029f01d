package unnamed;

/**
 * Module of the app-update component; the component takes it but needs nothing from it.
 */
public final class ServiceModule {
}
