package unnamed;

/**
 * The executed request of a ticket, holding the parsed answer or the error.
 */
public class TicketResult {
    public final ServiceRequest resource;

    public TicketResult(ServiceRequest resource) {
        this.resource = resource;
    }

    public ServiceRequest getResource() {
        return resource;
    }
}
