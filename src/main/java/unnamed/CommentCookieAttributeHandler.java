package unnamed;

import org.apache.http.cookie.SetCookie;
import org.apache.http.impl.cookie.AbstractCookieAttributeHandler;
import org.apache.http.util.Args;

/**
 * {@code "Comment"} cookie attribute handler.
 *
 */
public class CommentCookieAttributeHandler extends AbstractCookieAttributeHandler {

    public CommentCookieAttributeHandler() {
    }

    /**
     * Parse the "Comment" {@code attribute} of {@code Set-Cookie}
     *
     * @param cookie    The {@link SetCookie} to be updated
     * @param value     The attribute value
     */
    @Override
	public void parse(final SetCookie cookie, final String value) {
        // Only the cookie is checked. The value is passed to setComment unchecked.
        Args.notNull(cookie, "Cookie");
        cookie.setComment(value);
    }

}
