/*
 * Converts a Status into an exception by delegating to ApiExceptionUtil.fromStatus.
 */
package unnamed;

import com.google.android.gms.common.internal.ApiExceptionUtil;

import com.google.android.gms.common.api.Status;

public class StatusToExceptionConverter
implements StatusConverter {
    @Override
    public final Exception convert(Status status) {
        return ApiExceptionUtil.fromStatus(status);
    }
}
