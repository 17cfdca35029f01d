/*
 * An immutable value for four inset sides, with conversions from Rect and platform Insets and
 * back. Every factory goes through of, which returns the shared ZERO when all four sides are zero.
 * Because equals compares fields, a ZERO and a separately constructed zero instance still count as
 * equal.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;

public final class EdgeInsets {
    public static final EdgeInsets ZERO = new EdgeInsets(0, 0, 0, 0);

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Takes the maximum of each side separately, e.g. (10,0,5,0) and (3,8,5,0) give (10,8,5,0).
     */
    public static EdgeInsets max(EdgeInsets a, EdgeInsets b) {
        return of(
                Math.max(a.left, b.left),
                Math.max(a.top, b.top),
                Math.max(a.right, b.right),
                Math.max(a.bottom, b.bottom)
        );
    }

    public static EdgeInsets of(int left, int top, int right, int bottom) {
        // Only the all-zero case reuses ZERO; calling the constructor directly skips this and
        // allocates a new, equal object.
        if (left != 0 || top != 0 || right != 0 || bottom != 0) {
            return new EdgeInsets(left, top, right, bottom);
        } else {
            return EdgeInsets.ZERO;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so an instance of any other class is never equal.
        if (obj == null || EdgeInsets.class != obj.getClass()) {
            return false;
        }
        EdgeInsets that = (EdgeInsets) obj;
        if (this.bottom != that.bottom) {
            return false;
        }
        if (this.left != that.left) {
            return false;
        }
        if (this.right != that.right) {
            return false;
        }
        if (this.top != that.top) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Order-sensitive 31-based hash, e.g. (1,2,3,4): (1*31+2)=33, 33*31+3=1026,
        // 1026*31+4=31810.
        return ((left * 31 + top) * 31 + right) * 31 + bottom;
    }

    public static EdgeInsets fromRect(Rect r) {
        return of(r.left, r.top, r.right, r.bottom);
    }

    public static EdgeInsets fromInsets(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public Insets toPlatformInsets() {
        return PlatformInsetsFactory.of(left, top, right, bottom);
    }

    @Override
    public String toString() {
        return "Insets{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }

    /**
     * Keeps the android.graphics.Insets.of call in its own class; toPlatformInsets reaches the
     * platform only through it.
     */
    public static class PlatformInsetsFactory {
        public static Insets of(int left, int top, int right, int bottom) {
            return Insets.of(left, top, right, bottom);
        }
    }
}
