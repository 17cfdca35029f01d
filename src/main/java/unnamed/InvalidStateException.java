/*
 * An unchecked IllegalStateException subtype with no message of its own.
 */
package unnamed;

public class InvalidStateException extends IllegalStateException {
    private static final long serialVersionUID = 5868657401162844497L;
}
