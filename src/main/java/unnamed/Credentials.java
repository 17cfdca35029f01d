/*
 * Pairs a principal with a token string as one credential.
 */
package unnamed;

import java.security.Principal;

public interface Credentials {
    Principal getPrincipal();

    String getToken();
}
