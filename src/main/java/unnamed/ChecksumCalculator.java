package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HttpContext;

// Common interface for checksum calculators
public interface ChecksumCalculator {
    /**
     * Calculates the checksum of the response.
     */
    public long calculate(HttpResponse response, HttpContext context);
}
