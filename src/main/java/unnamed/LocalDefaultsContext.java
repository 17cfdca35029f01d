/*
 * Layers a local HttpContext over a defaults context. Lookups try local first and fall back to
 * defaults, while setting and removing attributes only ever touch local, so defaults is never
 * changed through this class.
 */
package unnamed;

import org.apache.http.protocol.HttpContext;
import org.apache.http.util.Args;

@Deprecated
public final class LocalDefaultsContext implements HttpContext {

    public final HttpContext local;
    public final HttpContext defaults;

    public LocalDefaultsContext(final HttpContext local, final HttpContext defaults) {
        super();
        // Args.notNull rejects a null local context. Defaults is not checked here, yet
        // getAttribute calls it on every local miss.
        this.local = Args.notNull(local, "HTTP context");
        this.defaults = defaults;
    }

    @Override
    public Object getAttribute(final String id) {
        final Object obj = this.local.getAttribute(id);
        // A null result from local counts as a miss, so it falls through to defaults.
        if (obj == null) {
            return this.defaults.getAttribute(id);
        } else {
            return obj;
        }
    }

    @Override
    public void setAttribute(final String id, final Object obj) {
        this.local.setAttribute(id, obj);
    }

    /** Removes the attribute from the local context only. */
    @Override
    public Object removeAttribute(final String id) {
        return this.local.removeAttribute(id);
    }

    @Override
    public String toString() {
        return "[local: " + this.local + "defaults: " + this.defaults + "]";
    }

}
