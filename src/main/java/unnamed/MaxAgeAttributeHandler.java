/*
 * Parses a cookie's Max-Age attribute as whole seconds and sets the cookie's expiry to that many
 * seconds after the current time.
 */
package unnamed;

import org.apache.http.cookie.MalformedCookieException;
import org.apache.http.cookie.SetCookie;
import org.apache.http.impl.cookie.AbstractCookieAttributeHandler;
import org.apache.http.util.Args;

import java.util.Date;

/**
 * <tt>"Max-Age"</tt> cookie attribute handler.
 */
public class MaxAgeAttributeHandler extends AbstractCookieAttributeHandler {

    @Override
    public void parse(final SetCookie cookie, final String value) throws MalformedCookieException {
        Args.notNull(cookie, "Cookie");
        if (value == null) {
            throw new MalformedCookieException("Missing value for max-age attribute");
        }
        // A missing, non-integer or negative value is rejected with MalformedCookieException; zero
        // is allowed and sets the expiry to now.
        final int age;
        try {
            age = Integer.parseInt(value);
        } catch (final NumberFormatException e) {
            throw new MalformedCookieException("Invalid max-age attribute: "
                    + value);
        }
        if (age < 0) {
            throw new MalformedCookieException("Negative max-age attribute: "
                    + value);
        }
        // The 1000L makes the product a long, so even Integer.MAX_VALUE seconds does not overflow;
        // "3600" gives one hour from now.
        cookie.setExpiryDate(new Date(System.currentTimeMillis() + age * 1000L));
    }

}
