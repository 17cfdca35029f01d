package unnamed;

/** A RuntimeException that carries an error code, or -1 when none is given. */
public final class CodedRuntimeException extends RuntimeException {
    /** The error code */
    public final int code;
    
    /**
     * Without an explicit code, code is -1.
     */
    public CodedRuntimeException(String message) {
        super(message);
        this.code = -1;
    }
    
    public CodedRuntimeException(String message, int code) {
        super(message);
        this.code = code;
    }
    
    /**
     * Only an Exception is accepted as cause, not any Throwable.
     */
    public CodedRuntimeException(String message, Exception cause) {
        super(message, cause);
        this.code = -1;
    }
    
    /**
     * The code is stored as given; -1 is reserved for "no code".
     */
    public CodedRuntimeException(String message, Exception cause, int code) {
        super(message, cause);
        this.code = code;
    }
}
