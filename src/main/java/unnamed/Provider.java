package unnamed;

/**
 * Supplies an object on request; the parts of the update and asset-pack services are wired from
 * these.
 */
public interface Provider {
    Object get();
}
