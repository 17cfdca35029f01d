/*
 * Credentials made of a user principal and an optional password, built either from separate values
 * or from one combined string. Equality, hashing and toString use only the principal, so the
 * password never affects comparison or the printed form.
 */
package unnamed;

import org.apache.http.util.Args;

import java.io.Serializable;
import java.security.Principal;

public class UsernamePasswordCredentials
        implements Credentials, Serializable {

    private static final long serialVersionUID = 243343858802739403L;

    public final UserPrincipal principal;
    public final String password;

    public UsernamePasswordCredentials(final String usernamePassword) {
        super();
        Args.notNull(usernamePassword, "Username:password string");
        // Splits at the first colon, so any later colons stay in the password: "bob:a:b" gives
        // user "bob" and password "a:b". Without a colon, the whole string is the user name and
        // the password is null.
        final int atColon = usernamePassword.indexOf(':');
        if (atColon >= 0) {
            this.principal = new UserPrincipal(usernamePassword.substring(0, atColon));
            this.password = usernamePassword.substring(atColon + 1);
        } else {
            this.principal = new UserPrincipal(usernamePassword);
            this.password = null;
        }
    }

    public UsernamePasswordCredentials(final String userName, final String password) {
        super();
        // The user name must be non-null, but the password may be null.
        Args.notNull(userName, "Username");
        this.principal = new UserPrincipal(userName);
        this.password = password;
    }

    @Override
    public Principal getPrincipal() {
        return this.principal;
    }

    @Override
    public String getToken() {
        return this.password;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof UsernamePasswordCredentials) {
            final UsernamePasswordCredentials that = (UsernamePasswordCredentials) o;
            if (HashUtils.objectEquals(this.principal, that.principal)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals, which ignores the password, so two credentials for the same user hash
        // alike whatever their passwords.
        return this.principal.hashCode();
    }

    @Override
    public String toString() {
        return this.principal.toString();
    }

}
