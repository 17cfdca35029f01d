package unnamed;

/**
 * Told of each point that may belong to a code while the image is still being searched.
 */
public interface ResultPointCallback {

    void addPossibleResultPoint(Point2 point);
}
