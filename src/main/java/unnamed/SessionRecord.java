/*
 * Mutable session data with a label, token, expiry and URI, plus maps for attributes and handlers.
 */
package unnamed;

import java.util.HashMap;

public class SessionRecord implements SessionData {
    public String label;

    public HashMap<String, String> attributes = new HashMap<>();
    public HashMap<String,SessionHandler> handlers = new HashMap<>();

    public String token;
    public long expiry;
    public String uri;

    public final String getLabel() {
        return label;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes affect this record. The maps have no
     * setters and start empty.
     */
    public final HashMap<String, String> getAttributes() {
        return attributes;
    }

    public final String getToken() {
        return token;
    }

    /**
     * Also returns the live handler map, which callers fill directly.
     */
    public final HashMap<String, SessionHandler> getHandlers() {
        return handlers;
    }

    public final long getExpiry() {
        return expiry;
    }

    public final String getUri() {
        return uri;
    }

    public final void setLabel(String str) {
        this.label = str;
    }

    public final void setToken(String str) {
        this.token = str;
    }

    public final void setExpiry(long j) {
        this.expiry = j;
    }

    public final void setUri(String str) {
        this.uri = str;
    }
}
