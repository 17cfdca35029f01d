package unnamed;

/**
 * The standard line separators.
 */
public enum LineSeparator {
    LF("\n"),
    CRLF("\r\n");

    public final String value;

    LineSeparator(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
