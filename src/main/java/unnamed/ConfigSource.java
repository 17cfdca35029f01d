package unnamed;

/**
 * The stored secure-browser policy (policyentity).
 */
public interface ConfigSource {

    PolicyEntity getConfig();

    void setConfig(PolicyEntity data);

    void reset();
}
