package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the results of the last 1000 tickets.
 */
public class ResultManager {
    public final Map<RequestTicket, TicketResult> results = new LinkedHashMap<RequestTicket, TicketResult>() {
        private static final long serialVersionUID = 1L;

        @Override
        protected boolean removeEldestEntry(Map.Entry<RequestTicket, TicketResult> eldest) {
            return size() > 1000;
        }
    };

    public synchronized TicketResult getResult(RequestTicket ticket) {
        return results.get(ticket);
    }

    public synchronized void putResult(RequestTicket ticket, TicketResult result) {
        results.put(ticket, result);
    }
}
