/*
 * Declares one method, length, for objects that report a size.
 */
package unnamed;

public interface SizedSequence {

	int length();
}
