package unnamed;

/**
 * The modules the customer has (the module table of the control database), as
 * ModuleManagerFactory.getInstance hands them out.
 */
public interface ModuleManager {
    void setListener(ModuleManifestCallback listener);

    boolean isEnabled(String moduleName);
}
