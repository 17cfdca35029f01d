package unnamed;

/**
 * Supplies a value on request.
 */
public interface ValueProvider {


    /**
     * Callers cast the returned Object to the type they expect.
     */
    Object get();

}
