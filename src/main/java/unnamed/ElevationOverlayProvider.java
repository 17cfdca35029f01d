package unnamed;

import androidx.core.graphics.ColorUtils;
import com.google.android.material.resources.MaterialAttributes;

import android.content.Context;
import android.graphics.Color;

/**
 * Provides an overlay to be applied to the background color of elevated surfaces.
 */
public class ElevationOverlayProvider {
  /**
   * The alpha component of the accent color overlay that is blended over the overlaid
   * surface color.
   *
   * <p>This is used only if {@link ElevationOverlayProvider#accentColor} is not the transparent
   * color ({@link Color#TRANSPARENT}).
   */
  public static final int aFractionInternal = (int) Math.round(5.1000000000000005);

  public final boolean enabled;
  public final int overlayColor;
  public final int accentColor;
  public final int surfaceColor;
  public final float displayDensity;

  /**
   * Creates an instance from the elevation overlay and surface theme attributes of the given
   * context.
   */
  public ElevationOverlayProvider(Context context) {
    // Any missing theme attribute falls back to "disabled" or a transparent color.
    this(
        MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
        ThemeColors.getAttrColor(context, R.attr.elevationOverlayColor, Color.TRANSPARENT),
        ThemeColors.getAttrColor(context, R.attr.elevationOverlayAccentColor, Color.TRANSPARENT),
        ThemeColors.getAttrColor(context, R.attr.colorSurface, Color.TRANSPARENT),
        context.getResources().getDisplayMetrics().density);
  }

  public ElevationOverlayProvider(
      boolean enabled,
      int overlayColor,
      int accentColor,
      int backgroundColor,
      float displayDensity) {
    this.enabled = enabled;
    this.overlayColor = overlayColor;
    this.accentColor = accentColor;
    this.surfaceColor = backgroundColor;
    this.displayDensity = displayDensity;
  }

  /**
   * Blends the overlay color over {@code originalColor} according to {@code elevation}.
   *
   * <p>The alpha component of the overlay will be determined by {@code elevation}.
   *
   * @param elevation The elevation value to be overlaid. Must be greater than {@code 0}
   *     and will otherwise be ignored.
   * @param originalColor The base background color
   */
  public int blendOverlay(int originalColor, float elevation) {
    // The blend runs on an opaque copy of the color, and the original alpha is put back at the
    // end.
    float alpha = calculateOverlayAlpha(elevation);
    int alphaSet = Color.alpha(originalColor);

    int backgroundColor = ColorUtils.setAlphaComponent(originalColor, 255);
    int blendedColor = ThemeColors.blend(backgroundColor, overlayColor, alpha);

    // The accent is layered on only when some overlay applies. It uses a fixed alpha of 5 out of
    // 255.
    if (alpha > 0 && accentColor != Color.TRANSPARENT) {
      blendedColor =
          ThemeColors.compositeColors(
              blendedColor, ColorUtils.setAlphaComponent(accentColor, aFractionInternal));
    }

    return ColorUtils.setAlphaComponent(blendedColor, alphaSet);
  }

  /**
   * Blends the overlay over {@code color} if the overlay is enabled and {@code color} is
   * {@link ElevationOverlayProvider#surfaceColor}, otherwise {@code color} is returned.
   *
   * @param color The base color
   * @param elevation The elevation value to be overlaid. Must be greater than {@code 0}
   *     and will otherwise be ignored.
   * @return The overlaid color if {@code enabled} is {@code true} and {@code color}
   *     is equal to {@code surfaceColor}.
   */
  public int overlayIfNeeded(int color, float elevation) {
    boolean shouldApplyOverlay = enabled && isSurfaceColor(color);

    return shouldApplyOverlay ? blendOverlay(color, elevation) : color;
  }

  /**
   * Applies {@link #overlayIfNeeded(int, float)} to the surface color.
   *
   * @param elevation The elevation value to be overlaid
   */
  public int overlayOnSurface(float elevation) {
    return overlayIfNeeded(surfaceColor, elevation);
  }

  /**
   * Indicates if the opaque {@code backgroundColor} is equal to {@link ElevationOverlayProvider#surfaceColor}
   * so that overlay colors should be used.
   *
   * @param backgroundColor A color for the background of a Surface component.
   */
  public final boolean isSurfaceColor(int backgroundColor) {
    // The argument's alpha is forced to 255 before the comparison; surfaceColor is compared as
    // stored.
    return ColorUtils.setAlphaComponent(backgroundColor, 255) == surfaceColor;
  }

  /**
   * Calculates the alpha of the color overlay. This is a value in [0, 1] based on
   * {@code elevation}. This alpha is non-linear.
   *
   * @param elevation The elevation value to be overlaid. Must be greater than {@code 0}
   *     and will otherwise be ignored.
   * @return The translucency of the color overlay for the given elevation
   */
  public float calculateOverlayAlpha(float elevation) {
    // A density of zero or less would break the px-to-dp division.
    if (displayDensity <= 0 || elevation <= 0) {
      return 0;
    }
    // The overlay alpha in percent follows:
    //
    // y = 4.5 * ln(x + 1) + 2
    //
    // Where x is the elevation in dp.
    float elevationDp = elevation / displayDensity;
    float alphaDp = 4.5f * (float)Math.log1p(elevationDp) + 2f;
    float alpha = Math.min(alphaDp / 100f, 1f);
    return alpha;
  }

  /** Indicates whether the color overlay is enabled. */
  public boolean isEnabled() {
    return enabled;
  }
}
