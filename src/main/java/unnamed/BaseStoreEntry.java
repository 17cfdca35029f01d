/*
 * Abstract type joining ErrorHandler inheritance with the StoreEntry contract; it declares no
 * members.
 */
package unnamed;

public abstract class BaseStoreEntry extends ErrorHandler implements
		StoreEntry {

}
