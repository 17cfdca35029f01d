package unnamed;

/**
 * Factory interface.
 *
 */
public interface Factory<T extends Object> {

    /**
     * Creates instance of type T
     *
     * @return instance of type T
     */
    T create();
}
