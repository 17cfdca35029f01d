/*
 * Holds a flat table of int constants, one per entry named for a colour role, tint or palette
 * shade, for other code to read by field name; there are no methods and no mutable state.
 */
package unnamed;

/**
 * Every field is a static final int with a literal initializer, so javac copies the value into
 * each class that reads it; a changed number here reaches those classes only when they are
 * recompiled.
 */
public final class AppCompatColorIds {
    /**
     * Names run alphabetically and values rise with them, mostly one apart, starting at 2131099665
     * for this entry.
     */
    public final static int abc_background_cache_hint_selector_material_dark = 2131099665;
    public final static int abc_background_cache_hint_selector_material_light = 2131099666;
    public final static int abc_btn_colored_borderless_text_material = 2131099667;
    public final static int abc_btn_colored_text_material = 2131099668;
    public final static int abc_color_highlight_material = 2131099669;
    public final static int abc_decor_view_status_guard = 2131099670;
    public final static int abc_decor_view_status_guard_light = 2131099671;
    /**
     * Many entries come in _dark and _light pairs whose values differ by one with dark first, for
     * example 2131099672 and 2131099673 here.
     */
    public final static int abc_hint_foreground_material_dark = 2131099672;
    public final static int abc_hint_foreground_material_light = 2131099673;
    public final static int abc_primary_text_disable_only_material_dark = 2131099674;
    public final static int abc_primary_text_disable_only_material_light = 2131099675;
    public final static int abc_primary_text_material_dark = 2131099676;
    public final static int abc_primary_text_material_light = 2131099677;
    public final static int abc_search_url_text = 2131099678;
    public final static int abc_search_url_text_normal = 2131099679;
    public final static int abc_search_url_text_pressed = 2131099680;
    public final static int abc_search_url_text_selected = 2131099681;
    public final static int abc_secondary_text_material_dark = 2131099682;
    public final static int abc_secondary_text_material_light = 2131099683;
    public final static int abc_tint_btn_checkable = 2131099684;
    public final static int abc_tint_default = 2131099685;
    public final static int abc_tint_edittext = 2131099686;
    public final static int abc_tint_seek_thumb = 2131099687;
    public final static int abc_tint_spinner = 2131099688;
    public final static int abc_tint_switch_track = 2131099689;
    /**
     * Values jump from 2131099689 to 2131099695 before this entry, so the table is not contiguous
     * and no entry's value can be worked out from a neighbour's; look entries up by name.
     */
    public final static int accent_material_dark = 2131099695;
    public final static int accent_material_light = 2131099696;
    public final static int background_floating_material_dark = 2131099699;
    public final static int background_floating_material_light = 2131099700;
    public final static int background_material_dark = 2131099701;
    public final static int background_material_light = 2131099702;
    public final static int bright_foreground_disabled_material_dark = 2131099703;
    public final static int bright_foreground_disabled_material_light = 2131099704;
    public final static int bright_foreground_inverse_material_dark = 2131099705;
    public final static int bright_foreground_inverse_material_light = 2131099706;
    public final static int bright_foreground_material_dark = 2131099707;
    public final static int bright_foreground_material_light = 2131099708;
    public final static int button_material_dark = 2131099710;
    public final static int button_material_light = 2131099711;
    /**
     * Another jump, from 2131099711 to 2131099771.
     */
    public final static int dim_foreground_disabled_material_dark = 2131099771;
    public final static int dim_foreground_disabled_material_light = 2131099772;
    public final static int dim_foreground_material_dark = 2131099773;
    public final static int dim_foreground_material_light = 2131099774;
    public final static int error_color_material_dark = 2131099776;
    public final static int error_color_material_light = 2131099777;
    public final static int foreground_material_dark = 2131099778;
    public final static int foreground_material_light = 2131099779;
    public final static int highlighted_text_material_dark = 2131099780;
    public final static int highlighted_text_material_light = 2131099781;
    /**
     * Palette entries start here, jumping from 2131099781 to 2131100213.
     */
    public final static int material_blue_grey_800 = 2131100213;
    public final static int material_blue_grey_900 = 2131100214;
    public final static int material_blue_grey_950 = 2131100215;
    public final static int material_deep_teal_200 = 2131100217;
    public final static int material_deep_teal_500 = 2131100218;
    public final static int material_grey_100 = 2131100285;
    public final static int material_grey_300 = 2131100286;
    /**
     * Sorted as text, material_grey_50 comes after material_grey_300, so its value 2131100287 sits
     * one above grey_300's 2131100286 even though 50 is the smaller shade number.
     */
    public final static int material_grey_50 = 2131100287;
    public final static int material_grey_600 = 2131100288;
    public final static int material_grey_800 = 2131100289;
    public final static int material_grey_850 = 2131100290;
    public final static int material_grey_900 = 2131100291;
    /**
     * Values jump again, from 2131100291 to 2131100430, before the primary_ entries.
     */
    public final static int primary_dark_material_dark = 2131100430;
    public final static int primary_dark_material_light = 2131100431;
    public final static int primary_material_dark = 2131100432;
    public final static int primary_material_light = 2131100433;
    public final static int primary_text_default_material_dark = 2131100436;
    public final static int primary_text_default_material_light = 2131100437;
    public final static int primary_text_disabled_material_dark = 2131100438;
    public final static int primary_text_disabled_material_light = 2131100439;
    public final static int ripple_material_dark = 2131100440;
    public final static int ripple_material_light = 2131100441;
    public final static int secondary_text_default_material_dark = 2131100443;
    public final static int secondary_text_default_material_light = 2131100444;
    public final static int secondary_text_disabled_material_dark = 2131100445;
    public final static int secondary_text_disabled_material_light = 2131100446;
    public final static int switch_thumb_disabled_material_dark = 2131100449;
    public final static int switch_thumb_disabled_material_light = 2131100450;
    public final static int switch_thumb_material_dark = 2131100451;
    public final static int switch_thumb_material_light = 2131100452;
    public final static int switch_thumb_normal_material_dark = 2131100453;
    public final static int switch_thumb_normal_material_light = 2131100454;
    /**
     * Tooltip entries close the table with its two highest values, 2131100455 and 2131100456.
     */
    public final static int tooltip_background_dark = 2131100455;
    public final static int tooltip_background_light = 2131100456;

}
