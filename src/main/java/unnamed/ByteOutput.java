package unnamed;

/**
 * Something bytes can be written to.
 */
public interface ByteOutput {
}
