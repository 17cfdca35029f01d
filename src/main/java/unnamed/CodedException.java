package unnamed;

public final class CodedException extends Exception {
    public final int errorCode;

    /**
     * Carries only the integer code. No message or cause is set.
     */
    public CodedException(int code) {
        this.errorCode = code;
    }
}
