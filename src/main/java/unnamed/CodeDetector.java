package unnamed;

import java.util.Map;

/**
 * <p>Encapsulates logic that can detect a QR Code in an image, even if the
 * QR Code is rotated or skewed, or partially obscured.</p>
 */
public class CodeDetector {

	public final BitGrid image;
	public PointCallback resultPointCallback;

	public CodeDetector(BitGrid image) {
		this.image = image;
	}

	/**
	 * <p>Detects a QR Code in an image.</p>
	 *
	 * @param hints optional hints to detector
	 * @return {@link DetectionResult} encapsulating results of detecting a QR Code
	 * @throws CodeNotFoundException if QR Code cannot be found
	 * @throws CodeFormatException if a QR Code cannot be decoded
	 */
	public final DetectionResult detect(Map<DecodeHint,?> hints) throws CodeFormatException, CodeNotFoundException {

		// Read the callback before any search starts, because findAlignment hands this same field
		// to AlignmentMarkFinder. With null hints no callback is used.
		resultPointCallback = hints == null ? null : (PointCallback) hints.get(DecodeHint.NEED_RESULT_POINT_CALLBACK);

		ResultDetector fpFinder = new ResultDetector(image, resultPointCallback);
		Triple info = fpFinder.detect(hints);

		return processDetectorResult(info);
	}

	/**
	 * <p>Computes the dimension (number of modules on a side) of the QR Code based on the position
	 * of the finder patterns and estimated module size.</p>
	 *
	 * @param topLeft top-left finder pattern center
	 * @param topRight top-right finder pattern center
	 * @param bottomLeft bottom-left finder pattern center
	 * @param moduleSize estimated module size
	 * @return estimated dimension of the QR Code
	 */
	public static int computeDimension(Point2 topLeft, Point2 topRight,
										Point2 bottomLeft, float moduleSize) throws CodeNotFoundException {
		// Each distance between finder centers, in modules, is rounded. For example, 212 px at a
		// module size of 10 gives 21.
		int tltrCentersDimension = Geometry.round(Point2.distance(topLeft, topRight) / moduleSize);
		int tlblCentersDimension = Geometry.round(Point2.distance(topLeft, bottomLeft) / moduleSize);

		// Add 7 because each finder center sits 3.5 modules in from its edge. The switch then
		// forces the result to be 1 mod 4. For example, (21 + 21) >> 1 = 21, plus 7 gives 28; 28 &
		// 3 = 0, so the result is 29. A remainder of 3 is too far from any valid size, so it is
		// rejected.
		int dimension = ((tltrCentersDimension + tlblCentersDimension) >> 1) + 7;
		switch (dimension & 0x03) { // mod 4
			case 0:
				dimension++;
				break;
			// 1? do nothing
			case 2:
				dimension--;
				break;
			case 3:
				throw CodeNotFoundException.getNotFoundInstance();
		}
		return dimension;
	}

	/**
	 * @return transform mapping the input image's QR Code region to an ideal and square area.
	 */
	public static QuadTransform createTransform(Point2 topLeft,
												 Point2 topRight,
												 Point2 bottomLeft,
												 Point2 alignmentPattern,
												 int dimension) {

		// Despite the name, this holds dimension - 3.5: the module coordinate of the far finder
		// centers. A dimension of 29 gives 25.5.
		float dimMinusThree = dimension - 3.5f;
		float bottomRightX;
		float bottomRightY;
		float sourceBottomRightX;
		float sourceBottomRightY;

		if (alignmentPattern != null) {
			bottomRightX = alignmentPattern.getX();
			bottomRightY = alignmentPattern.getY();
			// The alignment center sits 3 modules further in than a fourth finder center would.
			// For 29 that is 22.5.
			sourceBottomRightX = sourceBottomRightY = dimMinusThree - 3.0f;
		} else {
			// Don't have an alignment pattern, just make up the bottom-right point
			bottomRightX = (topRight.getX() - topLeft.getX()) + bottomLeft.getX();
			bottomRightY = (topRight.getY() - topLeft.getY()) + bottomLeft.getY();
			sourceBottomRightX = sourceBottomRightY = dimMinusThree;
		}

		return QuadTransform.quadrilateralToQuadrilateral(
				3.5f,
				3.5f,
				dimMinusThree,
				3.5f,
				sourceBottomRightX,
				sourceBottomRightY,
				3.5f,
				dimMinusThree,
				topLeft.getX(),
				topLeft.getY(),
				topRight.getX(),
				topRight.getY(),
				bottomRightX,
				bottomRightY,
				bottomLeft.getX(),
				bottomLeft.getY());
	}

	/**
	 * @return extracted QR Code matrix from the image
	 */
	public static BitGrid sampleGrid(BitGrid image,
										QuadTransform transform,
										int dimension) throws CodeNotFoundException {

		// The grid is always square, dimension by dimension.
		return GridSamplerFactory.getInstance().sampleGrid(image, dimension, dimension, transform);
	}

	/**
	 * <p>Estimates module size based on two finder patterns -- it uses
	 * {@link #sizeOfBlackWhiteRunBothWays(int, int, int, int)} to figure the
	 * width of each, measuring along the axis between their centers.</p>
	 */
	public final float calculateModuleSize(Point2 pattern, Point2 otherPattern) {
		float moduleSizeEst1 = sizeOfBlackWhiteRunBothWays((int) pattern.getX(),
				(int) pattern.getY(),
				(int) otherPattern.getX(),
				(int) otherPattern.getY());
		float moduleSizeEst2 = sizeOfBlackWhiteRunBothWays((int) otherPattern.getX(),
				(int) otherPattern.getY(),
				(int) pattern.getX(),
				(int) pattern.getY());
		// If one direction found no black-white-black run, use the other direction alone (one
		// pattern width, so divide by 7). If both are NaN, the result is NaN.
		if (Float.isNaN(moduleSizeEst1)) {
			return moduleSizeEst2 / 7.0f;
		}
		if (Float.isNaN(moduleSizeEst2)) {
			return moduleSizeEst1 / 7.0f;
		}
		// Average them, and divide by 7 since we've counted the width of 3 black modules,
		// and 1 white and 1 black module on either side. Ergo, divide sum by 14.
		return (moduleSizeEst1 + moduleSizeEst2) / 14.0f;
	}

	/**
	 * attempts to locate an alignment QR Code within
	 * a given rectangle.
	 */
	public final AlignmentMark findAlignment(float estimatedModuleSize, int estAlignmentX, int estAlignmentY, float allowanceFactor) throws CodeNotFoundException {
		// Look for an alignment pattern (3 modules in size) around where it
		// should be
		int allowance = (int) (allowanceFactor * estimatedModuleSize);
		int alignmentAreaLeftX = Math.max(0, estAlignmentX - allowance);
		int alignmentAreaRightX = Math.min(image.getWidth() - 1, estAlignmentX + allowance);
		// The search window, clipped to the image, must span at least 3 module sizes on each axis,
		// or the search is not attempted.
		if (alignmentAreaRightX - alignmentAreaLeftX < estimatedModuleSize * 3) {
			throw CodeNotFoundException.getNotFoundInstance();
		}

		int alignmentAreaTopY = Math.max(0, estAlignmentY - allowance);
		int alignmentAreaBottomY = Math.min(image.getHeight() - 1, estAlignmentY + allowance);
		if (alignmentAreaBottomY - alignmentAreaTopY < estimatedModuleSize * 3) {
			throw CodeNotFoundException.getNotFoundInstance();
		}

		AlignmentMarkFinder alignmentFinder =
			new AlignmentMarkFinder(
				image,
				alignmentAreaLeftX,
				alignmentAreaTopY,
				alignmentAreaRightX - alignmentAreaLeftX,
				alignmentAreaBottomY - alignmentAreaTopY,
				estimatedModuleSize,
				resultPointCallback);

		return alignmentFinder.find();
	}

	public final DetectionResult processDetectorResult(Triple info) throws CodeFormatException, CodeNotFoundException {

		// The Triple holds bottomLeft first, topLeft second and topRight third.
		Point2 topLeft = info.getSecond();
		Point2 topRight = info.getThird();
		Point2 bottomLeft = info.getFirst();

		float moduleSize = calculateAverageModuleSize(topLeft, topRight, bottomLeft);
		// Below one pixel per module the grid cannot be sampled.
		if (moduleSize < 1.0f) {
			throw CodeNotFoundException.getNotFoundInstance();
		}
		int dimension = computeDimension(topLeft, topRight, bottomLeft, moduleSize);

		QrVersion provisionalVersion = QrVersion.getProvisionalVersionForDimension(dimension);
		// This is the module count between the two far finder centers. For example, 25 - 7 = 18.
		int modulesBetweenFPCenters = provisionalVersion.getDimension() - 7;

		AlignmentMark alignmentPattern = null;
		// Anything above version 1 has an alignment pattern
		if (provisionalVersion.getAlignmentPatternCenters().length > 0) {

			// Guess where a "bottom right" finder pattern would have been
			float bottomRightX = topRight.getX() - topLeft.getX() + bottomLeft.getX();
			float bottomRightY = topRight.getY() - topLeft.getY() + bottomLeft.getY();

			// Estimate that alignment pattern is closer by 3 modules
			// from "bottom right" to known top left location
			float correctionToTopLeft = 1.0f - 3.0f / (float) modulesBetweenFPCenters;
			int estAlignmentX = (int) (topLeft.getX() + correctionToTopLeft * (bottomRightX - topLeft.getX()));
			int estAlignmentY = (int) (topLeft.getY() + correctionToTopLeft * (bottomRightY - topLeft.getY()));

			// Kind of arbitrary -- expand search radius before giving up
			for (int i = 4; i <= 16; i <<= 1) {
				try {
					alignmentPattern = findAlignment(moduleSize, estAlignmentX, estAlignmentY, i);
					break;
				} catch (CodeNotFoundException re) {
					// try next round
				}
			}
			// If we didn't find alignment pattern... well try anyway without it
		}

		QuadTransform transform =
			createTransform(topLeft, topRight, bottomLeft, alignmentPattern, dimension);
		BitGrid bits = sampleGrid(image, transform, dimension);

		Point2[] points;
		// Points keep the Triple's order, with the alignment pattern appended when there is one.
		if (alignmentPattern == null) {
			points = new Point2[]{bottomLeft, topLeft, topRight};
		} else {
			points = new Point2[]{bottomLeft, topLeft, topRight, alignmentPattern};
		}

		return new DetectionResult(bits, points);
	}

	/**
	 * <p>Walks from one point towards another, using something like Bresenham's algorithm,
	 * and measures how far it gets until it has crossed a black, a white and a black run.</p>
	 *
	 * @param fromX start x coordinate
	 * @param fromY start y coordinate
	 * @param toX end x coordinate
	 * @param toY end y coordinate
	 * @return distance from the start point to where the third transition occurred,
	 *         or {@link Float#NaN} if it was not found
	 */
	public final float sizeOfBlackWhiteRun(int fromX, int fromY, int toX, int toY) {
		// Mild variant of Bresenham's algorithm
		boolean steep = Math.abs(toY - fromY) > Math.abs(toX - fromX);
		// Swap the axes so the loop always steps along the longer axis. realX and realY swap back
		// before each pixel read.
		if (steep) {
			int temp = fromX;
			fromX = fromY;
			fromY = temp;
			temp = toX;
			toX = toY;
			toY = temp;
		}

		int dx = Math.abs(toX - fromX);
		int dy = Math.abs(toY - fromY);
		// The error starts at -dx/2, so y steps at the midpoint, as in Bresenham's algorithm.
		int error = -dx >> 1;
		int xstep = fromX < toX ? 1 : -1;
		int ystep = fromY < toY ? 1 : -1;

		// In black pixels, looking for white, first or second time.
		int state = 0;
		// Loop up until x == toX, but not beyond
		int xLimit = toX + xstep;
		for (int x = fromX, y = fromY; x != xLimit; x += xstep) {
			int realX = steep ? y : x;
			int realY = steep ? x : y;

			// Does current pixel mean we have moved white to black or vice versa?
			// Black is expected in states 0 and 2, white in state 1.
			if (state == 1 == image.get(realX, realY)) {
				if (state == 2) {
					// This is the third transition: back to white after black-white-black. It
					// returns the distance walked so far.
					return Geometry.distance(x, y, fromX, fromY);
				}
				state++;
			}

			error += dy;
			if (error > 0) {
				// Stop when y would pass toY, even if x has not reached its limit.
				if (y == toY) {
					break;
				}
				y += ystep;
				error -= dx;
			}
		}
		// Found black-white-black; give the point where the third transition occurred
		if (state == 2) {
			// If the walk ended still in the second black run, the end point one step past toX
			// counts as the transition.
			return Geometry.distance(toX + xstep, toY, fromX, fromY);
		}
		// No transitions found, or found just black-white but hit the end
		return Float.NaN;
	}

	/**
	 * Measures the black/white run from a point towards another and in the opposite
	 * direction, staying inside the image.
	 */
	public final float sizeOfBlackWhiteRunBothWays(int fromX, int fromY, int toX, int toY) {
		float result = sizeOfBlackWhiteRun(fromX, fromY, toX, toY);

		// Now count the other way, scaled down so as not to run off the image
		int otherToX = fromX - (toX - fromX);
		int otherToY = 0;
		float scale;
		if (otherToX < 0) {
			// Scale back to the image edge. With the numbers above, the scale is 10 / 40 = 0.25
			// and otherToX becomes 0.
			scale = (float) fromX / (fromX - otherToX);
			otherToX = 0;
		} else if (otherToX >= image.getWidth()) {
			scale = (float) (image.getWidth() - 1 - fromX) / (otherToX - fromX);
			otherToX = image.getWidth() - 1;
		} else {
			scale = 1.0f;
		}

		float fromYFloat = fromY;
		// Y is scaled by the same factor as X, so the mirrored line keeps its direction.
		int estimatedToY = (int) (fromYFloat - (toY - fromY) * scale);
		float scaleY;
		if (estimatedToY < 0) {
			// otherToY stays 0 here. scaleY then shortens the X leg so the end point stays on the
			// line.
			scaleY = fromYFloat / (fromY - estimatedToY);
		} else if (estimatedToY >= image.getHeight()) {
			scaleY = (float) (image.getHeight() - 1 - fromY) / (estimatedToY - fromY);
			otherToY = image.getHeight() - 1;
		} else {
			otherToY = estimatedToY;
			scaleY = 1.0f;
		}

		// The start pixel is counted twice; subtract 1
		return result + sizeOfBlackWhiteRun(fromX, fromY, (int) (fromX + (otherToX - fromX) * scaleY), otherToY) - 1.0f;
	}

	/**
	 * Calculates the module size.
	 *
	 * @param topLeft     detected top-left point
	 * @param topRight    detected top-right point
	 * @param bottomLeft  detected bottom-left point
	 *
	 * @return average of the module sizes estimated towards the top-right and bottom-left points
	 */
	public final float calculateAverageModuleSize(Point2 topLeft,
		Point2 topRight,
		Point2 bottomLeft) {
		// This is the mean of the estimates toward topRight and toward bottomLeft. A NaN in either
		// makes the mean NaN.
		return (calculateModuleSize(topLeft, topRight) + calculateModuleSize(topLeft, bottomLeft)) / 2.0f;
	}

}
