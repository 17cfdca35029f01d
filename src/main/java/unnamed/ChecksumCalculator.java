package unnamed;

// Common interface for checksum calculators
public interface ChecksumCalculator {
    /**
     * Calculates the checksum of the response.
     */
    public long calculate(z50 response, r40 context);
}
