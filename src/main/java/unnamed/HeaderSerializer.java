package unnamed;

/**
 * Writes header fields as "Name: value" lines.
 */
public final class HeaderSerializer {

    private HeaderSerializer() {
    }

    public static void write(HeaderList headers, CharBuffer output) {
        for (String[] field : headers.fields) {
            output.append(field[0]).append(": ").append(field[1]).append("\r\n");
        }
    }
}
