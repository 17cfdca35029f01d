package unnamed;

/**
 * Thrown when a compound document's structure is not valid.
 */
public class FileFormatException extends RuntimeException {

    public FileFormatException(String message) {
        super(message);
    }
}
