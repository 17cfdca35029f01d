package unnamed;

/**
 * An error of a given type with its message; TimedError adds its code and time.
 */
public class BaseError {
    public final int type;
    public final String message;

    public BaseError(int type, String message) {
        this.type = type;
        this.message = message;
    }
}
