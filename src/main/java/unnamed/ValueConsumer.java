package unnamed;

/**
 * Consumer interface.
 *
 * @param <T> value type consumed
 */
@FunctionalInterface
public interface ValueConsumer<T> {

    /**
     * One shared instance that discards every value.
     */
    ValueConsumer<?> NO_OP = ValueConsumer::ignore;

    @SuppressWarnings("unchecked")
    static <T> ValueConsumer<T> noOp() {
        return (ValueConsumer<T>) NO_OP;
    }

    /**
     * Consume given object
     *
     * @param object object to consume
     */
    @SuppressWarnings("unused")
    void accept(T object);

    /**
     * Just ignore the given value.
     *
     * @param value value to ignore; will not be used at all
     */
    static void ignore(@SuppressWarnings("unused") Object value) {
        // ignore
    }
}
