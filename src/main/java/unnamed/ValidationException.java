/*
 * Checked exception carrying a text reason for a failed validation.
 */
package unnamed;

public class ValidationException extends Exception {

    public ValidationException(String reason) {
        super(reason);
    }
}
