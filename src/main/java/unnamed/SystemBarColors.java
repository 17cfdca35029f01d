/*
 * Colors the status and navigation bars of a window and picks light or dark bar icons to match.
 * applyColors decides whether content draws behind the bars, sets bar colors from theme attributes
 * or transparency, then chooses icon appearance from the actual bar color or, for a fully
 * transparent bar, the requested color, which falls back to the theme's colorBackground when null
 * or transparent.
 */
package unnamed;

import androidx.core.view.WindowCompat;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

import androidx.annotation.ColorInt;

public class SystemBarColors {
    public static void applyColors(Window window, boolean transparent, @ColorInt Integer statusBarColor, @ColorInt Integer navigationBarColor) {
        boolean overrideStatusBar = statusBarColor == null || statusBarColor == Color.TRANSPARENT;
        boolean overrideNavigationBar = navigationBarColor == null || navigationBarColor == Color.TRANSPARENT;
        if (overrideStatusBar || overrideNavigationBar) {
            int colorBackground = ThemeColors.getAttrColor(window.getContext(), android.R.attr.colorBackground, -16777216);
            if (overrideStatusBar) {
                statusBarColor = Integer.valueOf(colorBackground);
            }

            if (overrideNavigationBar) {
                navigationBarColor = Integer.valueOf(colorBackground);
            }
        }

        // Transparent mode lets content extend behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, !transparent);

        int statusBar = getStatusBarColor(window.getContext(), transparent);
        int navigationBar = getNavigationBarColor(window.getContext(), transparent);
        window.setStatusBarColor(statusBar);
        window.setNavigationBarColor(navigationBar);
        setLightStatusBar(window, isLightBar(statusBar, ThemeColors.isLightColor(statusBarColor)));
        setLightNavigationBar(window, isLightBar(navigationBar, ThemeColors.isLightColor(navigationBarColor)));
    }

    @ColorInt
    @TargetApi(21)
    public static int getStatusBarColor(Context context, boolean transparent) {
        if (transparent) {
            // 0 is fully transparent, which isLightBar treats as deferring to the requested color.
            return 0;
        } else {
            return ThemeColors.getAttrColor(context, android.R.attr.statusBarColor, -16777216);
        }
    }

    @ColorInt
    @TargetApi(21)
    public static int getNavigationBarColor(Context context, boolean transparent) {
        // Below API 27 a transparent navigation bar gets the theme color with alpha 128 instead of
        // full transparency.
        if (transparent && Build.VERSION.SDK_INT < 27) {
            return ThemeColors.withAlpha(ThemeColors.getAttrColor(context, android.R.attr.navigationBarColor, -16777216), 128);
        } else if (transparent) {
            return Color.TRANSPARENT;
        } else {
            return ThemeColors.getAttrColor(context, android.R.attr.navigationBarColor, -16777216);
        }
    }

    public static void setLightStatusBar(Window window, boolean lightStatusBar) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(lightStatusBar);
    }

    public static void setLightNavigationBar(Window window, boolean lightNavigationBar) {
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(lightNavigationBar);
    }

    public static boolean isLightBar(@ColorInt int currentColor, boolean requestedLight) {
        // && binds before ||: icons are light when the bar color itself is light, or when it is 0
        // and the requested color is light; a 0 bar with a white request gives light icons.
        return ThemeColors.isLightColor(currentColor) || currentColor == 0 && requestedLight;
    }
}
