package unnamed;

import java.util.UUID;

/**
 * Names one submitted web-service request; results and events are looked up by it.
 */
public final class RequestTicket {
    public final String id = UUID.randomUUID().toString();

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RequestTicket && ((RequestTicket) obj).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "RequestTicket[" + id + "]";
    }
}
