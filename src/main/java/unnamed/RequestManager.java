package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs web-service requests one after the other on a background thread. A request with a body
 * is posted, one without is fetched with GET; its result is kept under its ticket and the
 * ticket's subscribers are told when it is in progress and when it is finished.
 */
public class RequestManager {
    public static final String TAG = "RequestManager";
    public final Config client;
    public final ResultManager resultManager;
    public final TicketEventBus eventBus;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public RequestManager(Config client, ResultManager resultManager, TicketEventBus eventBus) {
        this.client = client;
        this.resultManager = resultManager;
        this.eventBus = eventBus;
    }

    public RequestTicket createTicket(final ServiceRequest request) {
        final RequestTicket ticket = new RequestTicket();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                eventBus.notifySubscribers(ticket, ResultStatus.IN_PROGRESS);
                try {
                    if (request.buildRequestEntity() != null) {
                        client.execute(request);
                    } else {
                        client.executeGet(request, null);
                    }
                } catch (Exception e) {
                    Logger.errorWithCauseAndDetails(TAG, e, "Request failed: ", request.getClass().getSimpleName());
                    request.setException(e);
                }
                resultManager.putResult(ticket, new TicketResult(request));
                eventBus.notifySubscribers(ticket, ResultStatus.FINISHED);
            }
        });
        return ticket;
    }
}
