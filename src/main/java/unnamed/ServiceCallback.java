/*
 * A Binder IInterface with three callbacks: a result tied to a request id, a status update
 * carrying a Bundle, and a session-ready notice with a page count and a session binder.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

public interface ServiceCallback extends IInterface {

    void onResult(int reqId, IBinder availableSlices, Bundle results);

    void onStatus(int types, Bundle bundle);

    void onSessionReady(int pageCount, IBinder session, BundleResult params);
}
