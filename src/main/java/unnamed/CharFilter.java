package unnamed;

/**
 * Decides whether a range of a character sequence is accepted.
 */
public interface CharFilter {
    /**
     * Returns true when the range from startPos to endPos within seq is accepted.
     */
    boolean accept(CharSequence seq, int startPos, int endPos);
}
