package unnamed;

/**
 * A frame that ends the walk for an undispatched completion: frames above it are not searched.
 */
public interface StopFrame extends Chainable {
}
