package unnamed;

/**
 * {@code "Comment"} cookie attribute handler.
 *
 */
public class CommentCookieAttributeHandler extends CookieAttributeHandler {

    public CommentCookieAttributeHandler() {
    }

    /**
     * Parse the "Comment" {@code attribute} of {@code Set-Cookie}
     *
     * @param cookie    The {@link MutableCookie} to be updated
     * @param value     The attribute value
     */
    @Override
	public void parse(final MutableCookie cookie, final String value) {
        // Only the cookie is checked. The value is passed to setComment unchecked.
        Args.notNull(cookie, "Cookie");
        cookie.setComment(value);
    }

}
