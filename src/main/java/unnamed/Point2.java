/*
 * An immutable 2D float point with coordinate equality, plus static helpers for distance,
 * cross-product orientation and putting three points into a fixed order.
 */
package unnamed;

/**
 * 表示二维空间中的一个点，这是一个只读的，
 * 不可变的点, 也就是x和y坐标的值是固定不变的
 */
public class Point2 {

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final float getX() {
        return x;
    }

    /** 返回该点的y坐标
     @return  该点的y坐标
     **/
    public final float getY() {
        return y;
    }

    /**
     * 返回向量 p1p2 与向量 p1p0 叉积的 z 分量，
     * 其符号表示 p0 位于向量 p1p2 的哪一侧
     **/

    public static float orientation(Point2 p0, Point2 p1, Point2 p2) {
        float x1 = p1.x;
        float y1 = p1.y;
        // The result is positive, negative or zero as p0 lies on one side of the line through p1
        // and p2, on the other side, or on it; orderTriangle uses only the sign.
        return (p2.x - x1) * (p0.y - y1) - (p2.y - y1) * (p0.x - x1);
    }

    /***
     * 返回两个点之间的距离
     *
     *@param p0 其中一个点
     *@param p1 另外一个点
     *@return 距离
     **/
    public static float distance(Point2 p0, Point2 p1) {
        return com.google.zxing.common.detector.MathUtils.distance(p0.x, p0.y, p1.x, p1.y);
    }

    /***
     * 重新排列三个点：最长边所对的点放在中间，
     * 其余两点按方向排列
     *
     * @param triangle 要排序的三个点
     **/
    public static void orderTriangle(Point2[] triangle) {

        Point2 a, b, c;

        final float dAB = distance(triangle[0], triangle[1]);
        final float dBC = distance(triangle[1], triangle[2]);
        final float dAC = distance(triangle[0], triangle[2]);

        // The point opposite the longest side becomes a; on ties, the earlier branch wins.
        if (dBC >= dAB && dBC >= dAC) {
            a = triangle[0];
            b = triangle[1];
            c = triangle[2];
        } else if (dAC >= dBC && dAC >= dAB) {
            a = triangle[1];
            b = triangle[0];
            c = triangle[2];
        } else {
            a = triangle[2];
            b = triangle[0];
            c = triangle[1];
        }


        // Example: for (0,0),(1,0),(0,1), BC is longest, so a=(0,0), b=(1,0), c=(0,1). The
        // orientation is -1, so b and c swap and the array becomes (0,1),(0,0),(1,0).
        if (orientation(b, a, c) < 0.0f) {
            Point2 temp = b;
            b = c;
            c = temp;
        }
        triangle[0] = b;
        triangle[1] = a;
        triangle[2] = c;

    }

    /**
     * 比较两个点的坐标是否相等
     **/

    public final boolean equals(Object obj) {
        if (!(obj instanceof Point2)) {
            return false;
        }

        Point2 other = (Point2) obj;
        return x == other.x && y == other.y;
    }

    /*
     * 返回此点的哈希码
     */
    public final int hashCode() {
        // Mixes the raw bit patterns of both coordinates, with x weighted by 31.
        return Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y);
    }


    /**
     *返回此点的字符串表示
    	@return  坐标用括号括起并以逗号分隔的字符串
    **/


    public final String toString() {
        StringBuilder buf = new StringBuilder(25);
        buf.append('(');
        buf.append(x);
        buf.append(',');
        buf.append(y);
        buf.append(')');
        return buf.toString();
    }

    public final float x, y;
}
