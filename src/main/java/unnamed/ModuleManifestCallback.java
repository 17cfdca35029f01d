package unnamed;

/**
 * Told by ModuleManagerFactory when a new module manifest has been synchronized.
 */
public interface ModuleManifestCallback {
    void onNewModuleManifestAvailable();
}
