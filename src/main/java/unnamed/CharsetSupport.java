package unnamed;

import java.nio.charset.Charset;

/**
 * Charset helpers.
 */
public final class CharsetSupport {

    /**
     * Returns the charset, or the platform default when it is null.
     */
    public static Charset toDefault(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }
}
