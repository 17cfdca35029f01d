package unnamed;

/**
 * Base of the builders of streams S; B is the builder's own type.
 */
public abstract class StreamBuilder<S, B extends StreamBuilder<S, B>> {
    public static final int DEFAULT_BUFFER_SIZE = 8192;

    public int bufferSize = DEFAULT_BUFFER_SIZE;

    public int getBufferSize() {
        return bufferSize;
    }
}
