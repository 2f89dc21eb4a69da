/*
 * Holds a flat table of int ids for colors, each a public static final field that other code reads
 * by name. The class has no methods and keeps no other state. Most fields get their value in the
 * declaration itself, which makes them compile-time constants that javac copies into every class
 * that reads them. Eight fields are declared blank and get their values only in the static block
 * at the end. They are set once, when the class is first initialized, and are read from this class
 * at run time rather than copied into callers.
 */
package app.res;

/**
 * Color resource ids.
 */
public final class ColorResources {

    /**
     * A field initialized with a literal, like this one, is a constant expression. A caller
     * compiled against it stores the number itself, so changing the number here does not reach an
     * already-compiled caller until that caller is rebuilt too. Such a field can also serve as a
     * switch case label or an annotation argument.
     */
    public static final int design_snackbar_background_color = 2131099994;
    public static final int notification_action_color_filter = 2131100111;
    public static final int notification_icon_bg_color = 2131100112;
    /**
     * Fields are not kept in numeric order; material_blue_grey_950 comes before 900 yet holds the
     * larger value. Nothing in the class relies on sorting or grouping, so a new id can be added
     * at any position.
     */
    public static final int material_blue_grey_950 = 2131100028;
    public static final int material_blue_grey_900 = 2131100027;
    public static final int ripple_material_dark = 2131100149;
    public static final int ripple_material_light = 2131100150;
    public static final int cardview_light_background = 2131099891;
    public static final int cardview_dark_background = 2131099890;
    public static final int cardview_shadow_start_color = 2131099893;
    public static final int cardview_shadow_end_color = 2131099892;
    public static final int mtrl_btn_stroke_color_selector = 2131100066;
    public static final int primary_text_default_material_light = 2131100135;
    public static final int secondary_text_default_material_light = 2131100177;
    public static final int primary_text_default_material_dark = 2131100134;
    public static final int secondary_text_default_material_dark = 2131100176;
    public static final int primary_text_disabled_material_light = 2131100137;
    public static final int secondary_text_disabled_material_light = 2131100179;
    public static final int primary_text_disabled_material_dark = 2131100136;
    public static final int secondary_text_disabled_material_dark = 2131100178;
    /**
     * Light and dark variants are separate fields with separate values, and nothing here links a
     * pair, so each caller picks the variant it needs.
     */
    public static final int error_color_material_light = 2131100006;
    public static final int error_color_material_dark = 2131100005;
    public static final int material_grey_600 = 2131100035;
    public static final int material_grey_300 = 2131100033;
    public static final int material_grey_850 = 2131100037;
    public static final int material_grey_800 = 2131100036;
    public static final int material_grey_900 = 2131100038;
    public static final int material_grey_50 = 2131100034;
    public static final int material_grey_100 = 2131100032;
    public static final int mtrl_fab_ripple_color = 2131100086;
    public static final int mtrl_bottom_nav_colored_item_tint = 2131100060;
    public static final int mtrl_bottom_nav_item_tint = 2131100062;
    public static final int mtrl_tabs_colored_ripple_color = 2131100100;
    public static final int mtrl_btn_bg_color_selector = 2131100064;
    public static final int mtrl_tabs_icon_color_selector = 2131100101;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100102;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100103;
    public static final int design_bottom_navigation_shadow_color = 2131099957;
    public static final int design_default_color_primary = 2131099979;
    public static final int design_default_color_primary_dark = 2131099980;
    public static final int material_blue_grey_800 = 2131100026;
    public static final int mtrl_btn_ripple_color = 2131100065;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100068;
    public static final int mtrl_btn_text_color_disabled = 2131100069;
    public static final int mtrl_btn_text_color_selector = 2131100070;
    public static final int mtrl_btn_transparent_bg_color = 2131100071;
    public static final int mtrl_tabs_ripple_color = 2131100104;
    public static final int mtrl_text_btn_text_color_selector = 2131100105;
    public static final int mtrl_chip_background_color = 2131100076;
    public static final int mtrl_chip_close_icon_tint = 2131100077;
    public static final int mtrl_chip_text_color = 2131100079;
    public static final int design_error = 2131099985;
    public static final int mtrl_scrim_color = 2131100099;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100106;
    public static final int mtrl_textinput_disabled_color = 2131100107;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100108;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100110;
    public static final int design_fab_stroke_top_inner_color = 2131099991;
    public static final int design_fab_stroke_top_outer_color = 2131099992;
    public static final int design_fab_stroke_end_inner_color = 2131099989;
    public static final int design_fab_stroke_end_outer_color = 2131099990;
    public static final int design_fab_shadow_start_color = 2131099988;
    public static final int design_fab_shadow_mid_color = 2131099987;
    public static final int design_fab_shadow_end_color = 2131099986;
    public static final int dim_foreground_disabled_material_light = 2131099996;
    public static final int dim_foreground_disabled_material_dark = 2131099995;
    public static final int dim_foreground_material_light = 2131099998;
    public static final int dim_foreground_material_dark = 2131099997;
    public static final int foreground_material_dark = 2131100007;
    public static final int background_floating_material_dark = 2131099866;
    public static final int background_floating_material_light = 2131099867;
    public static final int background_material_dark = 2131099869;
    public static final int background_material_light = 2131099870;
    public static final int primary_dark_material_light = 2131100130;
    public static final int primary_dark_material_dark = 2131100129;
    public static final int primary_material_light = 2131100132;
    public static final int primary_material_dark = 2131100131;
    public static final int switch_thumb_normal_material_light = 2131100194;
    public static final int switch_thumb_disabled_material_light = 2131100190;
    public static final int switch_thumb_material_light = 2131100192;
    public static final int switch_thumb_normal_material_dark = 2131100193;
    public static final int switch_thumb_disabled_material_dark = 2131100189;
    public static final int switch_thumb_material_dark = 2131100191;
    public static final int bright_foreground_material_light = 2131099882;
    public static final int bright_foreground_inverse_material_light = 2131099880;
    public static final int bright_foreground_disabled_material_light = 2131099878;
    public static final int bright_foreground_material_dark = 2131099881;
    public static final int bright_foreground_inverse_material_dark = 2131099879;
    public static final int bright_foreground_disabled_material_dark = 2131099877;
    public static final int highlighted_text_material_light = 2131100013;
    public static final int highlighted_text_material_dark = 2131100012;
    public static final int button_material_light = 2131099888;
    public static final int button_material_dark = 2131099887;
    public static final int accent_material_light = 2131099818;
    public static final int accent_material_dark = 2131099817;
    public static final int tooltip_background_dark = 2131100203;
    public static final int abc_hint_foreground_material_light = 2131099800;
    public static final int abc_hint_foreground_material_dark = 2131099799;
    public static final int foreground_material_light = 2131100008;
    public static final int abc_search_url_text_pressed = 2131099807;
    public static final int abc_search_url_text = 2131099805;
    public static final int abc_btn_colored_text_material = 2131099795;
    public static final int abc_secondary_text_material_light = 2131099810;
    public static final int abc_search_url_text_selected = 2131099808;
    public static final int abc_tint_default = 2131099812;
    public static final int abc_tint_btn_checkable = 2131099811;
    public static final int abc_search_url_text_normal = 2131099806;
    public static final int abc_tint_spinner = 2131099815;
    public static final int abc_tint_edittext = 2131099813;
    public static final int abc_btn_colored_borderless_text_material = 2131099794;
    public static final int abc_tint_switch_track = 2131099816;
    public static final int abc_background_cache_hint_selector_material_dark = 2131099792;
    public static final int abc_color_highlight_material = 2131099796;
    public static final int abc_tint_seek_thumb = 2131099814;
    public static final int abc_primary_text_disable_only_material_light = 2131099802;
    public static final int abc_primary_text_disable_only_material_dark = 2131099801;
    public static final int abc_secondary_text_material_dark = 2131099809;
    public static final int abc_primary_text_material_light = 2131099804;
    public static final int abc_primary_text_material_dark = 2131099803;
    public static final int abc_background_cache_hint_selector_material_light = 2131099793;
    public static final int salesforce_brand_primary = 2131100152;
    public static final int salesforce_brand_primary_darker = 2131100153;
    /**
     * This field is declared without a value, so it is a blank final that the static block must
     * assign exactly once; javac rejects the class if that assignment is missing or repeated.
     * Because it is not a constant expression, using it as a switch case label fails to compile,
     * while design_error above works even though both are plain ints.
     */
    public static final int salesforce_brand_secondary;
    public static final int salesforce_brand_contrast = 2131100151;
    /**
     * Like the other blank fields, another class reads this one through the field at run time. The
     * first such read triggers initialization of ColorResources, which runs the static block
     * before the value is returned.
     */
    public static final int salesforce_contrast_secondary;
    public static final int salesforce_contrast_tertiary;
    public static final int salesforce_contrast_quaternary = 2131100159;
    public static final int salesforce_overlay = 2131100166;
    public static final int salesforce_feedback_primary;
    public static final int salesforce_feedback_secondary;
    public static final int salesforce_feedback_tertiary = 2131100164;
    public static final int salesforce_contrast_primary;
    public static final int salesforce_contrast_inverted;
    public static final int salesforce_title_color = 2131100167;
    public static final int salesforce_toolbar = 2131100168;
    public static final int salesforce_toolbar_inverted = 2131100169;
    public static final int salesforce_message_image_button_tint = 2131100165;
    /**
     * Blank fields sit between initialized ones, and their place in the declarations has no
     * effect. The only rule is that the static block assigns each of them before class
     * initialization finishes.
     */
    public static final int salesforce_brand_primary_inverted;
    public static final int salesforce_brand_secondary_inverted = 2131100156;
    public static final int material_deep_teal_200 = 2131100030;
    public static final int material_deep_teal_500 = 2131100031;
    /**
     * A new field that gets its value in its own declaration needs no change to the static block.
     * A new blank field must also get an assignment there, or the class will not compile.
     */
    public static final int tooltip_background_light = 2131100204;

    static {
        // Runs once, when the class is initialized, and assigns the eight blank finals in an order
        // unrelated to their declarations. No field is read here, so reordering these assignments
        // cannot change any value.
        salesforce_brand_secondary = 2131100155;
        salesforce_contrast_secondary = 2131100160;
        salesforce_contrast_tertiary = 2131100161;
        salesforce_feedback_primary = 2131100162;
        salesforce_feedback_secondary = 2131100163;
        salesforce_contrast_primary = 2131100158;
        salesforce_contrast_inverted = 2131100157;
        // This is the last of the eight assignments, and after it every blank final has its value,
        // as javac's definite-assignment check requires by the end of the block.
        salesforce_brand_primary_inverted = 2131100154;
    }
}
