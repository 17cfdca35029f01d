/*
 * Keeps a pending result reachable and, when the garbage collector finalizes the holder, passes
 * that result through two static BasePendingResult calls before the default finalizer runs.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultHolder {
    public final BasePendingResult pendingResult;

    @Override
    public final void finalize() throws Throwable {
        BasePendingResult.h(BasePendingResult.g(this.pendingResult));
        super.finalize();
    }

    public PendingResultHolder(BasePendingResult pendingResult, ReleaseHandle unused) {
        this.pendingResult = pendingResult;
    }
}
