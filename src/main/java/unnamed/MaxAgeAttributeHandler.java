package unnamed;

import java.util.Date;

/**
 * <tt>"Max-Age"</tt> cookie attribute handler.
 */
public class MaxAgeAttributeHandler extends CookieAttributeHandlerBase {

    @Override
    public void parseMaxAge(final MutableCookie cookie, final String value) throws ProcessingException {
        Arguments.notNull(cookie, "Cookie");
        if (value == null) {
            throw new ProcessingException("Missing value for max-age attribute");
        }
        final int age;
        try {
            age = Integer.parseInt(value);
        } catch (final NumberFormatException e) {
            throw new ProcessingException("Invalid max-age attribute: "
                    + value);
        }
        if (age < 0) {
            throw new ProcessingException("Negative max-age attribute: "
                    + value);
        }
        // Multiplying by 1000L keeps the product in long so large ages can't overflow int;
        // Max-Age=3600 gives now + 3,600,000 ms.
        cookie.setExpiryDate(new Date(System.currentTimeMillis() + age * 1000L));
    }

}
