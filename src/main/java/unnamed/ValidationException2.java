/*
 * A StatusException subtype whose one constructor passes its message straight to the superclass.
 */
package unnamed;

public class ValidationException2 extends StatusException {
	public ValidationException2(String t) {
		super(t);
	}
}
