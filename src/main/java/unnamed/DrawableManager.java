/*
 * Lazily builds one shared DrawableManager that wraps the DrawableResourceManager singleton and
 * registers hooks on it. For each drawable resource id, the hooks decide how to build or tint
 * support drawables. createDrawable assembles composite drawables, and tintDrawable applies a
 * color filter taken from a theme attribute. getTintList and getTintMode supply state-based tints,
 * and tintLayerDrawable colors the layers of seek and rating bars. The instance methods only
 * forward to resourceManager under the object's lock. That field is set in createInstance, so it
 * must run, directly or through getInstance, before the instance methods are used.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public final class DrawableManager {

    /**
     * Assigned in createInstance right after the instance is constructed, and every instance
     * method forwards to it.
     */
    public DrawableResourceManager resourceManager;

    /**
     * Holds the shared instance. createInstance fills it only while it is still null.
     */
    public static DrawableManager instance;

    public static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    /**
     * getInstance and createInstance both lock the class, and the lock is reentrant. Concurrent
     * first calls therefore build exactly one instance.
     */
    public static synchronized DrawableManager getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Delegates to DrawableResourceManager.getColorFilter under the class lock, and adds no logic
     * of its own.
     */
    public static synchronized PorterDuffColorFilter getPorterDuffColorFilter(int color, PorterDuff.Mode mode) {
        return DrawableResourceManager.getColorFilter(color, mode);
    }

    public static synchronized void createInstance() {
        if (instance == null) {
            instance = new DrawableManager();
            // resourceManager is assigned before the hooks are registered. The hook methods
            // receive the manager as a parameter rather than reading this field.
            instance.resourceManager = DrawableResourceManager.getInstance();
            // Tints support drawables by resource id
            instance.resourceManager.setHooks(new DrawableResourceManager.Hooks() {

                // Ids that tintDrawable filters with the colorControlNormal theme color in SRC_IN
                // mode.
                public final int[] tintNormalIds = new int[]{
                    SupportDrawableIds.abc_textfield_search_default_mtrl_alpha,
                    SupportDrawableIds.abc_textfield_default_mtrl_alpha,
                    SupportDrawableIds.abc_ab_share_pack_mtrl_alpha
                };
                // Ids for which getTintList returns the colorControlNormal state list instead of a
                // fixed filter.
                public final int[] tintListNormalIds = new int[]{
                    SupportDrawableIds.abc_ic_commit_search_api_mtrl_alpha,
                    SupportDrawableIds.abc_seekbar_tick_mark_material,
                    SupportDrawableIds.abc_ic_menu_share_mtrl_alpha,
                    SupportDrawableIds.abc_ic_menu_copy_mtrl_am_alpha,
                    SupportDrawableIds.abc_ic_menu_cut_mtrl_alpha,
                    SupportDrawableIds.abc_ic_menu_selectall_mtrl_alpha,
                    SupportDrawableIds.abc_ic_menu_paste_mtrl_am_alpha
                };
                // Ids that tintDrawable filters with the colorControlActivated theme color in
                // SRC_IN mode.
                public final int[] tintActivatedIds = new int[]{
                    SupportDrawableIds.abc_textfield_activated_mtrl_alpha,
                    SupportDrawableIds.abc_textfield_search_activated_mtrl_alpha,
                    SupportDrawableIds.abc_cab_background_top_mtrl_alpha,
                    SupportDrawableIds.abc_text_cursor_material,
                    SupportDrawableIds.abc_text_select_handle_left_mtrl,
                    SupportDrawableIds.abc_text_select_handle_middle_mtrl,
                    SupportDrawableIds.abc_text_select_handle_right_mtrl
                };
                // Ids that tintDrawable filters with android colorBackground in MULTIPLY mode
                // rather than SRC_IN.
                public final int[] tintBackgroundMultiplyIds = new int[]{
                    SupportDrawableIds.abc_popup_background_mtrl_mult,
                    SupportDrawableIds.abc_cab_background_internal_bg,
                    SupportDrawableIds.abc_menu_hardkey_panel_mtrl_mult
                };
                // Ids for which getTintList returns the abc_tint_default color state list.
                public final int[] tintListDefaultIds = new int[]{
                    SupportDrawableIds.abc_tab_indicator_material,
                    SupportDrawableIds.abc_textfield_search_material
                };
                // Ids for which getTintList returns the abc_tint_btn_checkable color state list.
                public final int[] tintListCheckableIds = new int[]{
                    SupportDrawableIds.abc_btn_check_material,
                    SupportDrawableIds.abc_btn_radio_material,
                    SupportDrawableIds.abc_btn_check_material_anim,
                    SupportDrawableIds.abc_btn_radio_material_anim
                };
                @Override
                public Drawable createDrawable(DrawableResourceManager manager, Context context, int id) {
                    // Only four ids get a custom drawable here, and any other id yields null. The
                    // three rating-bar variants differ only in the star size passed on.
                    if (id == SupportDrawableIds.abc_cab_background_top_material) {
                        // Layer order matters: the internal background is drawn first and the top
                        // alpha drawable is painted over it.
                        return new LayerDrawable(new Drawable[]{
                            manager.getDrawable(context, SupportDrawableIds.abc_cab_background_internal_bg),
                            manager.getDrawable(context, SupportDrawableIds.abc_cab_background_top_mtrl_alpha)
                        });
                    } else if (id == SupportDrawableIds.abc_ratingbar_material) {
                        return createRatingBarDrawable(manager, context, SupportDimenIds.abc_star_big);
                    } else if (id == SupportDrawableIds.abc_ratingbar_indicator_material) {
                        return createRatingBarDrawable(manager, context, SupportDimenIds.abc_star_medium);
                    } else if (id == SupportDrawableIds.abc_ratingbar_small_material) {
                        return createRatingBarDrawable(manager, context, SupportDimenIds.abc_star_small);
                    } else {
                        return null;
                    }
                }

                @Override
                public boolean tintDrawable(Context context, int resId, Drawable drawable) {
                    // Starts as SRC_IN. Only the background-multiply branch switches it to
                    // MULTIPLY.
                    PorterDuff.Mode mode = DrawableManager.getDefaultMode();

                    boolean tint = false;
                    int colorId = 0;
                    // Used only as the alpha passed to setAlpha. The value -1 means the drawable's
                    // alpha is left unchanged.
                    int defaultColor = -1;
                    // The branches are tested in order and the first match wins. An id in none of
                    // them leaves tint false, and the drawable is not touched.
                    if (contains(this.tintNormalIds, resId)) {
                        colorId = SupportAttrIds.colorControlNormal;
                        tint = true;
                        defaultColor = -1;
                    } else if (contains(this.tintActivatedIds, resId)) {
                        colorId = SupportAttrIds.colorControlActivated;
                        tint = true;
                        defaultColor = -1;
                    } else if (contains(this.tintBackgroundMultiplyIds, resId)) {
                        mode = PorterDuff.Mode.MULTIPLY;
                        colorId = android.R.attr.colorBackground;
                        tint = true;
                        defaultColor = -1;
                    } else if (resId == SupportDrawableIds.abc_list_divider_mtrl_alpha) {
                        colorId = android.R.attr.colorForeground;
                        tint = true;
                        // Math.round(40.8F) is 41, so the list divider is drawn at alpha 41 out of
                        // 255.
                        defaultColor = Math.round(40.8F);
                    } else if (resId == SupportDrawableIds.abc_dialog_material_background) {
                        colorId = android.R.attr.colorBackground;
                        tint = true;
                        defaultColor = -1;
                    }

                    if (tint) {
                        // mutate() gives this drawable its own state, so the color filter does not
                        // reach other drawables loaded from the same resource. When
                        // DrawableSupport.canSafelyMutate is false, the filter is set on the
                        // drawable as it is.
                        Drawable getDrawable = DrawableSupport.canSafelyMutate(drawable)?drawable.mutate(): drawable;
                        getDrawable.setColorFilter(
                            DrawableManager.getPorterDuffColorFilter(ThemeColors.getThemeAttrColor(context, colorId), mode)
                        );
                        if (defaultColor != -1) {
                            getDrawable.setAlpha(defaultColor);
                        }
                        // Returns true to report that a filter was applied. Unlisted ids return
                        // false with the drawable unchanged.
                        return true;
                    }
                    return false;
                }

                @Override
                public PorterDuff.Mode getTintMode(int resId) {
                    // Only the switch thumb asks for MULTIPLY. Every other id gets null, meaning
                    // no mode is specified here.
                    return resId == SupportDrawableIds.abc_switch_thumb_material? PorterDuff.Mode.MULTIPLY: null;
                }

                @Override
                public ColorStateList getTintList(Context context, int resId) {
                    // The checks run in order, and the first matching id or list decides the
                    // result. Some ids map to color resources, some to theme attributes, and four
                    // to state lists built on each call by the helper methods below. Any other id
                    // yields null.
                    if (resId == SupportDrawableIds.abc_edit_text_material) {
                        return ColorResources.getColorStateList(context, SupportColorIds.abc_tint_edittext);
                    } else if (resId == SupportDrawableIds.abc_switch_track_mtrl_alpha) {
                        return ColorResources.getColorStateList(context, SupportColorIds.abc_tint_switch_track);
                    } else if (resId == SupportDrawableIds.abc_switch_thumb_material) {
                        return createSwitchThumbTintList(context);
                    } else if (resId == SupportDrawableIds.abc_btn_default_mtrl_shape) {
                        return createDefaultButtonTintList(context);
                    } else if (resId == SupportDrawableIds.abc_btn_borderless_material) {
                        return createBorderlessButtonTintList(context);
                    } else if (resId == SupportDrawableIds.abc_btn_colored_material) {
                        return createColoredButtonTintList(context);
                    } else if ((resId == SupportDrawableIds.abc_spinner_mtrl_am_alpha) || (resId == SupportDrawableIds.abc_spinner_textfield_background_material)) {
                        return ColorResources.getColorStateList(context, SupportColorIds.abc_tint_spinner);
                    } else if (contains(this.tintListNormalIds, resId)) {
                        return ThemeColors.getThemeAttrColorStateList(context,
                            SupportAttrIds.colorControlNormal
                        );
                    } else if (contains(this.tintListDefaultIds, resId)) {
                        return ColorResources.getColorStateList(context, SupportColorIds.abc_tint_default);
                    } else if (contains(this.tintListCheckableIds, resId)) {
                        return ColorResources.getColorStateList(context, SupportColorIds.abc_tint_btn_checkable);
                    } else if (resId == SupportDrawableIds.abc_seekbar_thumb_material) {
                        return ColorResources.getColorStateList(context, SupportColorIds.abc_tint_seek_thumb);
                    } else {
                        return null;
                    }
                }

                @Override
                public boolean tintLayerDrawable(Context context, int resId, Drawable drawable) {
                    if (resId == SupportDrawableIds.abc_seekbar_track_material) {
                        // The cast assumes the seek bar track resource inflates to a
                        // LayerDrawable; any other type throws ClassCastException.
                        LayerDrawable layerDrawable = (LayerDrawable)drawable;

                        // The background and secondaryProgress layers both take
                        // colorControlNormal, and only the progress layer takes
                        // colorControlActivated.
                        Drawable setColor = layerDrawable.findDrawableByLayerId(android.R.id.background);
                        int getColor = SupportAttrIds.colorControlNormal;

                        setDrawableColorFilter(
                            setColor,
                            ThemeColors.getThemeAttrColor(context, getColor),
                            DrawableManager.getDefaultMode()
                        );

                        setDrawableColorFilter(
                            layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress),
                            ThemeColors.getThemeAttrColor(context, getColor),
                            DrawableManager.getDefaultMode()
                        );

                        setDrawableColorFilter(
                            layerDrawable.findDrawableByLayerId(android.R.id.progress),
                            ThemeColors.getThemeAttrColor(context, SupportAttrIds.colorControlActivated),
                            DrawableManager.getDefaultMode()
                        );

                        return true;

                    } else if (resId != SupportDrawableIds.abc_ratingbar_material
                        && resId != SupportDrawableIds.abc_ratingbar_indicator_material) {
                        if (resId != SupportDrawableIds.abc_ratingbar_small_material) {
                            return false;
                        }
                    }

                    LayerDrawable layerDrawable = (LayerDrawable)drawable;

                    // Rating bars draw their background stars in the disabled variant of
                    // colorControlNormal, not the plain color used for the seek bar track.
                    setDrawableColorFilter(
                        layerDrawable.findDrawableByLayerId(android.R.id.background),
                        ThemeColors.getDisabledThemeAttrColor(context, SupportAttrIds.colorControlNormal),
                        DrawableManager.getDefaultMode()
                    );

                    setDrawableColorFilter(
                        layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress),
                        ThemeColors.getThemeAttrColor(context, SupportAttrIds.colorControlActivated),
                        DrawableManager.getDefaultMode()
                    );

                    setDrawableColorFilter(
                        layerDrawable.findDrawableByLayerId(android.R.id.progress),
                        ThemeColors.getThemeAttrColor(context, SupportAttrIds.colorControlActivated),
                        DrawableManager.getDefaultMode()
                    );

                    return true;

                }

                // ColorStateList returns the color of the first state spec that matches. The
                // disabled spec is therefore listed first and EMPTY_STATES last as the catch-all.
                // For example, a button that is both disabled and pressed gets colors[0], not the
                // pressed blend.
                public final ColorStateList createButtonTintList(Context context, int baseColor) {
                    int[][] states = new int[4][];
                    int[] colors = new int[4];

                    int colorControlHighlight = ThemeColors.getThemeAttrColor(
                        context,
                        SupportAttrIds.colorControlHighlight
                    );

                    // The disabled color always comes from colorButtonNormal, whatever baseColor
                    // is passed in.
                    int b = ThemeColors.getDisabledThemeAttrColor(
                        context,
                        SupportAttrIds.colorButtonNormal
                    );

                    states[0] = ThemeColors.DISABLED_STATES;
                    colors[0] = b;

                    states[1] = ThemeColors.PRESSED_STATES;
                    // Pressed and focused share one color: the highlight composited with
                    // baseColor.
                    colors[1] = ColorBlend.composite(colorControlHighlight, baseColor);

                    states[2] = ThemeColors.FOCUSED_STATES;
                    colors[2] = ColorBlend.composite(colorControlHighlight, baseColor);

                    states[3] = ThemeColors.EMPTY_STATES;
                    // The plain, enabled state uses baseColor unchanged.
                    colors[3] = baseColor;

                    return new ColorStateList(states, colors);
                }

                public final ColorStateList createColoredButtonTintList(Context context) {
                    return createButtonTintList(
                        context,
                        ThemeColors.getThemeAttrColor(
                            context,
                            SupportAttrIds.colorAccent
                        )
                    );
                }

                public final ColorStateList createDefaultButtonTintList(Context context) {
                    return createButtonTintList(
                        context,
                        ThemeColors.getThemeAttrColor(
                            context,
                            SupportAttrIds.colorButtonNormal
                        )
                    );
                }

                public final ColorStateList createBorderlessButtonTintList(Context context) {
                    // baseColor 0 is a fully transparent ARGB value. The resting state is
                    // therefore invisible, and only pressed or focused states show the composited
                    // highlight.
                    return createButtonTintList(context, 0);
                }

                public final ColorStateList createSwitchThumbTintList(Context context) {
                    int[][] states = new int[3][];
                    int[] colors = new int[3];

                    ColorStateList list = ThemeColors.getThemeAttrColorStateList(
                        context,
                        SupportAttrIds.colorSwitchThumbNormal
                    );

                    // A stateful theme list supplies its own disabled and default colors.
                    // Otherwise both are derived from colorSwitchThumbNormal, with the disabled
                    // one going through getDisabledThemeAttrColor. The checked color is
                    // colorControlActivated in both branches.
                    if ((list != null) && (list.isStateful())) {

                        states[0] = ThemeColors.DISABLED_STATES;
                        // The 0 fallback, which is transparent, is used when the theme list has no
                        // entry matching the disabled state.
                        colors[0] = list.getColorForState(states[0], 0);

                        states[1] = ThemeColors.CHECKED_STATES;
                        colors[1] = ThemeColors.getThemeAttrColor(
                            context,
                            SupportAttrIds.colorControlActivated
                        );

                        states[2] = ThemeColors.EMPTY_STATES;
                        colors[2] = list.getDefaultColor();

                    } else {

                        states[0] = ThemeColors.DISABLED_STATES;
                        colors[0] = ThemeColors.getDisabledThemeAttrColor(
                            context,
                            SupportAttrIds.colorSwitchThumbNormal
                        );

                        states[1] = ThemeColors.CHECKED_STATES;
                        colors[1] = ThemeColors.getThemeAttrColor(
                            context,
                            SupportAttrIds.colorControlActivated
                        );

                        states[2] = ThemeColors.EMPTY_STATES;
                        colors[2] = ThemeColors.getThemeAttrColor(
                            context,
                            SupportAttrIds.colorSwitchThumbNormal
                        );
                    }
                    return new ColorStateList(states, colors);
                }

                // Linear scan over the array. An empty array returns false.
                public final boolean contains(int[] ids, int id) {
                    for (int getVar2:
                        ids) {
                        if(getVar2 == id) {
                            return true;
                        }
                    }
                    return false;
                }

                public final LayerDrawable createRatingBarDrawable(DrawableResourceManager manager, Context context, int dimenId) {
                    // Star side length in pixels. Every star bitmap is made square at this size.
                    int getResources = context.getResources().getDimensionPixelSize(dimenId);
                    Drawable getI = manager.getDrawable(context, SupportDrawableIds.abc_star_black_48dp);

                    Drawable getI2 = manager.getDrawable(context, SupportDrawableIds.abc_star_half_black_48dp);

                    Drawable tiledDrawable;

                    // A star is rendered into a fresh ARGB_8888 bitmap unless it is already a
                    // BitmapDrawable of exactly that size. For example, a 48×48 source with a 16
                    // px dimension is drawn scaled into a 16×16 bitmap.
                    if(!(getI instanceof BitmapDrawable) || getI.getIntrinsicWidth()!=getResources || getI.getIntrinsicHeight()!=getResources) {
                        Bitmap createBitmap = Bitmap.createBitmap(getResources, getResources, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(createBitmap);
                        getI.setBounds(0, 0, getResources, getResources);
                        getI.draw(canvas);
                        tiledDrawable = new BitmapDrawable(createBitmap);
                        // The background layer and the tiled layer share one bitmap but get
                        // separate BitmapDrawable objects. The tile mode set below then affects
                        // only the tiled layer.
                        getI = new BitmapDrawable(createBitmap);
                    } else {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable)getI;
                        // A new wrapper is made even when the bitmap is reused, so repeating the
                        // tiled layer leaves the background layer's drawable unaltered.
                        tiledDrawable = new BitmapDrawable(bitmapDrawable.getBitmap());
                    }

                    ((BitmapDrawable)tiledDrawable).setTileModeX(Shader.TileMode.REPEAT);

                    Drawable drawable;
                    // The half star is sized the same way but is never tiled.
                    if (!(getI2 instanceof BitmapDrawable) || getI2.getIntrinsicWidth() != getResources || getI2.getIntrinsicHeight() != getResources) {
                        Bitmap createBitmap = Bitmap.createBitmap(getResources, getResources, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(createBitmap);
                        getI2 .setBounds(0, 0, getResources, getResources);
                        getI2 .draw(canvas);
                        drawable = new BitmapDrawable(createBitmap);
                    } else {
                        drawable = getI2;
                    }
                    // Layer indices 0, 1 and 2 are tagged background, secondaryProgress and
                    // progress. tintLayerDrawable finds the layers by these ids.
                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                        getI, drawable, tiledDrawable
                    });
                    layerDrawable.setId(0, android.R.id.background);
                    layerDrawable.setId(1, android.R.id.secondaryProgress);
                    layerDrawable.setId(2, android.R.id.progress);
                    return layerDrawable;
                }

                public final void setDrawableColorFilter(Drawable drawable, int color, PorterDuff.Mode mode) {
                    // A null mode falls back to the default SRC_IN mode.
                    Drawable g = DrawableSupport.canSafelyMutate(drawable) ? drawable.mutate() : drawable;
                    g.setColorFilter(
                            DrawableManager.getPorterDuffColorFilter(
                                    color,
                                    mode == null ? DrawableManager.getDefaultMode() : mode
                            )
                    );
                }
            });
        }
    }

    /**
     * All instance methods forward to resourceManager while holding this object's lock, so calls
     * on the shared instance are serialized.
     */
    public synchronized Drawable getDrawable(Context context, int resId) {
        return resourceManager.getDrawable(context, resId);
    }

    /**
     * The strict flag is passed through to loadDrawable unchanged.
     */
    public synchronized Drawable getDrawableOptional(Context context, int resId, boolean strict) {
        return resourceManager.loadDrawable(context, resId, strict);
    }

    public synchronized ColorStateList getColorStateList(Context context, int resId) {
        return resourceManager.getTintList(context, resId);
    }

    public synchronized void onConfigurationChanged(Context context) {
        resourceManager.onConfigurationChanged(context);
    }

    /**
     * Always SRC_IN. Each hook that does not set MULTIPLY explicitly uses this mode.
     */
    public static PorterDuff.Mode getDefaultMode() {
        return DEFAULT_MODE;
    }

    /**
     * Static pass-through to DrawableResourceManager.applyTint, with no locking.
     */
    public static void applyTintList(Drawable drawable, TintState tintState, int[] state) {
        DrawableResourceManager.applyTint(drawable, tintState, state);
    }
}
