/*
 * Declares chain, which returns another Chainable so that calls can be strung together.
 */
package unnamed;

public interface Chainable {

	public Chainable chain();
}
