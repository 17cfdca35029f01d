/*
 * Computes and holds the environment-dependent constants for CAM16 color appearance. create takes
 * a white point, an adapting luminance, a background lightness, a surround value and whether the
 * illuminant is discounted. It derives the adaptation, induction and nonlinearity factors and
 * passes them to the constructor. DEFAULT is one such set, built for the D65 white point.
 */
package unnamed;

/**
 * Parameters of the viewing environment used for CAM16 color appearance calculations.
 */
public final class ViewingConditions {

  /** Standard/default tristimulus of white. */
  private static final float[] D65 = ColorMath.WHITE_POINT_D65;

  /** Background lightness used by the default viewing conditions. */
  private static final float DEFAULT_BACKGROUND_Y = 50.0f;

  public static ViewingConditions create(
      float[] whitePoint,
      float adaptingLuminance,
      float background,
      float surround,
      boolean discountingIlluminant) {
    final float[][] matrix = ColorMath.CONE_MATRIX;
    // rW, gW and bW are the white point converted to cone responses, each the dot product of the
    // white point with one row of CONE_MATRIX.
    final float rW =
        whitePoint[0] * matrix[0][0]
            + whitePoint[1] * matrix[0][1]
            + whitePoint[2] * matrix[0][2];
    final float gW =
        whitePoint[0] * matrix[1][0]
            + whitePoint[1] * matrix[1][1]
            + whitePoint[2] * matrix[1][2];
    final float bW =
        whitePoint[0] * matrix[2][0]
            + whitePoint[1] * matrix[2][1]
            + whitePoint[2] * matrix[2][2];
    
    // A surround value from 0 to 2 maps f onto 0.8 to 1.0; the default surround of 2 gives f =
    // 1.0.
    final float f = 0.8f + (surround / 10f);

    final float nc;
    // Piecewise interpolation by f: in the upper branch the parameter runs from 0 at f = 0.9 to 1
    // at f = 1.0, and in the lower branch from 0 at f = 0.8 to 1 at f = 0.9.
    if (f >= 0.9) {
      nc = ColorMath.lerp(0.59f, 0.69f, (f - 0.9f) * 10f);
    } else {
      nc = ColorMath.lerp(0.525f, 0.59f, (f - 0.8f) * 10f);
    }
    float d;
    if (discountingIlluminant) {
      d = 1;
    } else {
      // Degree of adaptation, which grows with adaptingLuminance and is scaled by f; discounting
      // the illuminant forces full adaptation, d = 1.
      d = f * (1f - ((1f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42f) / 92f)));
    }

    // Clamps d to the range 0 to 1 so the factors below stay a blend of no adaptation and full
    // adaptation.
    if (d > 1f) {
      d = 1.0f;
    } else if (d < 0f) {
      d = 0f;
    }
    // Each factor blends 1 (no adaptation, when d = 0) with 100 divided by that white channel
    // (full adaptation, when d = 1).
    final float rgbDFactors[] = {
      d * (100.0f / rW) + 1 - d,
      d * (100.0f / gW) + 1 - d,
      d * (100.0f / bW) + 1 - d
    };

    // k = 1 / (5 × LA + 1); for example, LA = 0 gives k = 1 and k4F = 0, so fl = 0, and every
    // white response and the achromatic response become 0.
    final float k = 1f / (5f * adaptingLuminance + 1f);
    final float k4 = k * k * k * k;
    final float k4F = 1.0f - k4;
    final float fl =
        k4 * adaptingLuminance
            + 0.1f * k4F * k4F * (float) Math.cbrt(5.0 * adaptingLuminance);

    // Background luminance from the lightness value, taken as a ratio of the white point's Y.
    final float n = ColorMath.yFromLstar(background) / whitePoint[1];

    // Example: n = 1 gives z = 1.48 + 1 = 2.48 and c = 0.725 / 1 = 0.725.
    final float z = 1.48f + (float) Math.sqrt(n);
    final float c = 0.725f / (float) Math.pow(n, 0.2);
    final float baseAppearanceFactor = c;
    // Adapted white channel responses, scaled by fl, divided by 100 and compressed with the
    // exponent 0.42.
    final float[] rgbWFactors = {
      (float) (Math.pow((fl * rgbDFactors[0] * rW) / 100.0, 0.42)),
      (float) (Math.pow((fl * rgbDFactors[1] * gW) / 100.0, 0.42)),
      (float) (Math.pow((fl * rgbDFactors[2] * bW) / 100.0, 0.42))
    };
    // Weights the three compressed white responses 2, 1 and 0.05 after the 400x/(x + 27.13) step,
    // then multiplies the sum by c.
    final float baseAppearance =
        baseAppearanceFactor * (
            (400.0f * rgbWFactors[0]) / (rgbWFactors[0] + 27.13f) * 2.0f
      + ( 400.0f * rgbWFactors[1]) / (rgbWFactors[1] + 27.13f)
      + ( 400.0f * rgbWFactors[2]) / (rgbWFactors[2] + 27.13f) * 0.05f);

    // Argument order follows the constructor: c is passed twice, nc becomes
    // surroundInductionFactor, f becomes surroundFactor, the fourth root of fl becomes
    // rootLuminanceAdaptation, and z becomes nonlinearityExponent.
    return new ViewingConditions(
        n, baseAppearance, c, c, nc, f, rgbDFactors, fl, (float) Math.pow(fl, 0.25), z);
  }

  /**
   * Default viewing conditions. The adapting luminance is 200/pi scaled by the relative
   * luminance of a background with lightness 50.
   */
  public static final ViewingConditions DEFAULT =
      ViewingConditions.create(
          D65,
          (float) (ColorMath.yFromLstar(50.0f) * 63.66197723675813 / 100.0),
          DEFAULT_BACKGROUND_Y,
          2.0f,
          false);
  /** Achromatic response to white. */
  public final float achromaticResponse;
    /** Ratio of background luminance to white point luminance. */
  public final float backgroundRatio;
    /** Brightness induction factor. */
  public final float chromaticBrightnessFactor;
    /** Surround factor derived from the surround parameter. */
  public final float surroundFactor;
    /** Luminance level adaptation factor. */
  public final float luminanceAdaptation;
    /** Fourth root of the luminance level adaptation factor. */
  public final float rootLuminanceAdaptation;
    /** Chromatic induction factor. */
  public final float chromaticInductionFactor;
    /** Surround induction factor interpolated from the surround factor. */
  public final float surroundInductionFactor;

  /** Per-channel factors discounting the illuminant. */
  public final float[] discountFactors;
    /** Base exponential nonlinearity. */
  public final float nonlinearityExponent;

  /** Use {@link #create} to compute these parameters. */
  public ViewingConditions(
      float backgroundRatio,
      float achromaticResponse,
      float chromaticBrightnessFactor,
      float chromaticInductionFactor,
      float surroundInductionFactor,
      float surroundFactor,
      float[] discountFactors,
      float luminanceAdaptation,
      float rootLuminanceAdaptation,
      float z) {
    this.backgroundRatio = backgroundRatio;
    this.achromaticResponse = achromaticResponse;
    this.chromaticBrightnessFactor = chromaticBrightnessFactor;
    this.chromaticInductionFactor = chromaticInductionFactor;
    this.surroundInductionFactor = surroundInductionFactor;
    this.surroundFactor = surroundFactor;
    // The array is stored by reference, not copied.
    this.discountFactors = discountFactors;
    this.luminanceAdaptation = luminanceAdaptation;
    this.rootLuminanceAdaptation = rootLuminanceAdaptation;
    this.nonlinearityExponent = z;
  }

  public float getAchromaticResponse() {
    return achromaticResponse;
  }

  public float getSurroundFactor() {
    return surroundFactor;
  }

  public float getLuminanceAdaptation() {
    return luminanceAdaptation;
  }

  /** Fourth root of {@link #getLuminanceAdaptation()}. */
  public float getRootLuminanceAdaptation() {
    return rootLuminanceAdaptation;
  }

  public float getBackgroundRatio() {
    return backgroundRatio;
  }

  public float getChromaticBrightnessFactor() {
    return chromaticBrightnessFactor;
  }

  public float getChromaticInductionFactor() {
    return chromaticInductionFactor;
  }

  public float getSurroundInductionFactor() {
    return surroundInductionFactor;
  }

  /**
   * Returns the stored array itself, so any change a caller makes to it alters this instance.
   */
  public float[] getDiscountFactors() {
    return discountFactors;
  }

  public float getNonlinearityExponent() {
    return nonlinearityExponent;
  }
}
