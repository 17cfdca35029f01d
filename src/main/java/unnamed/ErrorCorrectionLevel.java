package unnamed;

public enum ErrorCorrectionLevel {

    L(0x01),
    M(0x00),
    Q(0x03),
    H(0x02);

    /**
     * Indexed by the two format bits (M=0, L=1, H=2, Q=3), so fromBits can index directly. It must
     * stay in step with each constant's formatBits.
     */
    public static final ErrorCorrectionLevel[] VALUES = {M, L, H, Q};

    public final int formatBits;

    ErrorCorrectionLevel(int bits) {
        this.formatBits = bits;
    }

    /**
     * @param bits the two bits encoding an error correction level
     * @return the level whose format bits equal {@code bits}
     */
    public static ErrorCorrectionLevel fromBits(int bits) {
        // Only 0 to 3 are valid; anything else throws.
        if (bits < 0 || bits >= VALUES.length) {
            throw new IllegalArgumentException();
        }
        return VALUES[bits];
    }
}
