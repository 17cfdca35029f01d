/*
 * Abstract unit of work that runs against an ApiClient and reports back through a ResultTracker,
 * an exception or a Status.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class ApiTask {
    public final int code;

    public ApiTask(int code) {
        this.code = code;
    }

    public abstract void run(ApiClient client) throws DeadObjectException;

    public abstract void sendResult(ResultTracker result, boolean success);

    public abstract void onError(Exception error);

    public abstract void onResult(Status status);

    /**
     * Wraps a remote failure as status code 19 with text such as "DeadObjectException: msg"; a
     * null message prints as null.
     */
    public static Status statusFromRemoteException(RemoteException e) {
        String simpleClassName = e.getClass().getSimpleName();
        String description = e.getLocalizedMessage();
        return new Status(19, (new StringBuilder(simpleClassName.length() + 2 + String.valueOf(description).length())).append(simpleClassName).append(": ").append(description).toString());
    }
}
