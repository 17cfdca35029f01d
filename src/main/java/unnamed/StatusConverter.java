package unnamed;

import com.google.android.gms.common.api.Status;

/**
 * Turns a failed status into the exception that reports it.
 */
public interface StatusConverter {
    Exception convert(Status status);
}
