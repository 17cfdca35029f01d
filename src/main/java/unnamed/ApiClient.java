package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;

import java.util.LinkedList;
import java.util.Queue;

/**
 * One API's connection in a {@link Registry}: its client and the calls waiting for it. When the
 * connection fails or is lost, the waiting calls end with a failure.
 */
public final class ApiClient {
    public static final int CAUSE_SERVICE_DISCONNECTED = 1;
    public static final int CAUSE_DEAD_OBJECT_EXCEPTION = 3;

    public final Api.Client connection;
    public final String apiName;
    public final Queue<ApiTask> pendingTasks = new LinkedList<>();

    public ApiClient(Api.Client connection, String apiName) {
        this.connection = connection;
        this.apiName = apiName;
    }

    public static Api.Client getConnection(ApiClient client) {
        return client.connection;
    }

    /** The connection could not be made: the waiting calls fail with a status made of the result. */
    public void handleConnectionFailure(ConnectionResult result) {
        onConnectionResult(result, null);
    }

    /** Ends the waiting calls with the exception when there is one, else with the result's status. */
    public void onConnectionResult(ConnectionResult result, Exception exception) {
        Status status = new Status(result, "API: " + apiName
                + " is not available on this device. Connection failed with: " + result);
        while (!pendingTasks.isEmpty()) {
            ApiTask task = pendingTasks.remove();
            if (exception != null) {
                task.onError(exception);
            } else {
                task.onResult(status);
            }
        }
    }

    /** The connection was lost for the cause: the waiting calls fail with status 20. */
    public static void process(ApiClient client, int cause) {
        String message = "The connection to Google Play services was lost";
        if (cause == CAUSE_SERVICE_DISCONNECTED) {
            message += " due to service disconnection.";
        } else if (cause == CAUSE_DEAD_OBJECT_EXCEPTION) {
            message += " due to dead object exception.";
        }
        Status status = new Status(20, message);
        while (!client.pendingTasks.isEmpty()) {
            client.pendingTasks.remove().onResult(status);
        }
    }
}
