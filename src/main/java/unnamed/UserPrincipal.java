/*
 * An immutable Principal identified only by a non-null name. equals and hashCode are both derived
 * from that name alone.
 */
package unnamed;

import org.apache.http.util.Args;

import java.io.Serializable;
import java.security.Principal;

public final class UserPrincipal implements Principal, Serializable {

    private static final long serialVersionUID = -2266305184969850467L;

    public final String name;

    public UserPrincipal(final String username) {
        // Args.notNull throws IllegalArgumentException when username is null.
        Args.notNull(username, "User name");
        this.name = username;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // The class is final, so this instanceof check admits only UserPrincipal objects and never
        // a subclass.
        if (o instanceof UserPrincipal) {
            final UserPrincipal that = (UserPrincipal) o;
            if (HashUtils.objectEquals(this.name, that.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        final StringBuilder buffer = new StringBuilder();
        // For the name "admin" this yields "[principal: admin]".
        buffer.append("[principal: ");
        buffer.append(this.name);
        buffer.append("]");
        return buffer.toString();
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        return HashUtils.hashObject(17, this.name);
    }

}
