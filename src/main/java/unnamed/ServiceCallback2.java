package unnamed;

import android.os.Bundle;

public interface ServiceCallback2 {
    /**
     * Called when this API returns a result
     *
     * @param result The result of the request
     */
    void onResult(Bundle result);

    /**
     * Receives the result code when the request does not produce a result.
     */
    void onError(final int resultCode);
}
