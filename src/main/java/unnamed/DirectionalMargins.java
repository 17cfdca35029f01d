/*
 * Stores horizontal margins given as absolute left/right or as relative start/end values and
 * resolves them into the left and right fields for the current direction. UNDEFINED marks a side
 * that was not given. setAbsolute clears the relative flag. setRelative maps start/end onto
 * left/right for the current direction. setDirection re-resolves only when the direction actually
 * flips, using the absolute value for any undefined relative side.
 */
package unnamed;

public class DirectionalMargins {
    /**
     * A side equal to this sentinel counts as not given, and the setters leave that field
     * unchanged.
     */
    public static final int UNDEFINED = Integer.MIN_VALUE;

    public boolean isRtl, hasRelative;
    public int left, right;
    public int absoluteLeft, absoluteRight;
    public int relativeEnd, relativeStart;

    public DirectionalMargins() {
        this.hasRelative = false;
        this.isRtl = false;
        this.relativeEnd = this.relativeStart = UNDEFINED;
        this.absoluteLeft = this.absoluteRight = 0;
        this.right = 0;
        this.left = 0;
    }

    public void setAbsolute(int left, int right) {
        // Clears the flag but keeps relativeStart/relativeEnd, so a later setDirection resolves
        // from the absolute values only.
        this.hasRelative = false;
        if (left != UNDEFINED) {
            this.absoluteLeft = left;
            this.left = left;
        }
        if (right != UNDEFINED) {
            this.absoluteRight = right;
            this.right = right;
        }
    }

    public void setDirection(boolean isRtl) {
        // When the direction is unchanged nothing is recomputed, so left and right keep whatever
        // the setters last wrote.
        if (isRtl == this.isRtl)
            return;
        this.isRtl = isRtl;
        if (this.hasRelative) {
            if (isRtl) {
                // Example in RTL: relativeStart 10, relativeEnd UNDEFINED and absoluteLeft 4 give
                // left 4 and right 10.
                this.left = (this.relativeEnd != UNDEFINED) ? this.relativeEnd : this.absoluteLeft;
                this.right = (this.relativeStart != UNDEFINED) ? this.relativeStart : this.absoluteRight;
                return;
            }
            this.left = (this.relativeStart != UNDEFINED) ? this.relativeStart : this.absoluteLeft;
            this.right = (this.relativeEnd != UNDEFINED) ? this.relativeEnd : this.absoluteRight;
            return;
        }
        this.left = this.absoluteLeft;
        this.right = this.absoluteRight;
    }

    public void setRelative(int start, int end) {
        this.relativeStart = start;
        this.relativeEnd = end;
        this.hasRelative = true;
        if (this.isRtl) {
            // In RTL, end maps to left and start maps to right. An UNDEFINED side keeps its
            // previous value and does not fall back to the absolute value.
            if (end != UNDEFINED)
                this.left = end;
            if (start != UNDEFINED)
                this.right = start;
            return;
        }
        if (start != UNDEFINED)
            this.left = start;
        if (end != UNDEFINED)
            this.right = end;
    }

    public int getLeft() {
        // Swaps again when RTL: after setRelative(10, 20) in RTL the fields are left 20 and right
        // 10, so this returns 10. The Raw getters return the fields unswapped.
        return this.isRtl ? this.right : this.left;
    }

    public int getLeftRaw() {
        return this.left;
    }

    public int getRight() {
        return this.isRtl ? this.left : this.right;
    }

    public int getRightRaw() {
        return this.right;
    }
}
