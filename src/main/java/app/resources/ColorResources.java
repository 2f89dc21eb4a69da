/*
 * Declares 557 named int constants in one final class with no methods and no mutable state, so
 * code elsewhere only reads them by name. Every initializer is a literal, which makes each field a
 * compile-time constant that javac copies into the code reading it, so a changed number here
 * reaches callers only once they are recompiled. Names run in ASCII order, every capitalized name
 * ahead of every lowercase one, and values climb with that order from 2131099648 to 2131100206. No
 * two values are equal, so any mix of these fields can serve as case labels in one switch.
 */
package app.resources;

/**
 * Holds only static fields, so it is read through the class name, as in ColorResources.Red, and
 * never needs an instance. Being final, it cannot be subclassed. No constructor is written, so
 * Java still supplies a public no-argument one.
 */
public final class ColorResources {
	
    /**
     * Lowest value in the class and the start of an unbroken run: each following field is one
     * higher than the one above it, so Aqua, two fields down, is 2131099648 + 2 = 2131099650. The
     * run holds until the first skipped value much further down.
     */
    public static final int AliceBlue = 2131099648;
    public static final int AntiqueWhite = 2131099649;
    public static final int Aqua = 2131099650;
    public static final int Aquamarine = 2131099651;
    public static final int Azure = 2131099652;
    public static final int Beige = 2131099653;
    public static final int Bisque = 2131099654;
    /**
     * Black and the lowercase black further down are separate fields because Java identifiers are
     * case-sensitive. They hold 2131099655 and 2131099873, so a value compared against one will
     * never match the other.
     */
    public static final int Black = 2131099655;
    public static final int BlanchedAlmond = 2131099656;
    /**
     * Blue is one of three blue-named fields with distinct values: Blue is 2131099657, blue is
     * 2131099874 and color_blue is 2131099912. Choosing one spelling over another chooses a
     * different number.
     */
    public static final int Blue = 2131099657;
    public static final int BlueViolet = 2131099658;
    public static final int Brown = 2131099659;
    public static final int BurlyWood = 2131099660;
    public static final int CadetBlue = 2131099661;
    public static final int Chartreuse = 2131099662;
    public static final int Chocolate = 2131099663;
    public static final int Coral = 2131099664;
    public static final int CornflowerBlue = 2131099665;
    public static final int Cornsilk = 2131099666;
    public static final int Crimson = 2131099667;
    public static final int Cyan = 2131099668;
    /**
     * DarkBlue (2131099669) and the lowercase darkblue (2131099955) differ only in case, yet they
     * are separate fields with separate values.
     */
    public static final int DarkBlue = 2131099669;
    public static final int DarkCyan = 2131099670;
    /**
     * DarkDarkGray sits between DarkCyan and DarkGoldenrod because order is decided character by
     * character: after the shared Dark, its D follows C and comes before G. A field is placed by
     * the text of its name, and its value follows from that place.
     */
    public static final int DarkDarkGray = 2131099671;
    public static final int DarkGoldenrod = 2131099672;
    public static final int DarkGray = 2131099673;
    public static final int DarkGreen = 2131099674;
    public static final int DarkKhaki = 2131099675;
    /**
     * DarkMagenta holds 2131099676, while the lowercase darkmagenta holds 2131099956; code must
     * use the exact spelling it means.
     */
    public static final int DarkMagenta = 2131099676;
    public static final int DarkOliveGreen = 2131099677;
    public static final int DarkOrange = 2131099678;
    public static final int DarkOrchid = 2131099679;
    public static final int DarkRed = 2131099680;
    public static final int DarkSalmon = 2131099681;
    public static final int DarkSeaGreen = 2131099682;
    public static final int DarkSlateBlue = 2131099683;
    public static final int DarkSlateGray = 2131099684;
    public static final int DarkTurquoise = 2131099685;
    public static final int DarkViolet = 2131099686;
    public static final int DeepPink = 2131099687;
    public static final int DeepSkyBlue = 2131099688;
    public static final int DimGray = 2131099689;
    public static final int DodgerBlue = 2131099690;
    public static final int FireBrick = 2131099691;
    public static final int FloralWhite = 2131099692;
    public static final int ForestGreen = 2131099693;
    public static final int Fuchsia = 2131099694;
    public static final int Gainsboro = 2131099695;
    public static final int GhostWhite = 2131099696;
    public static final int Gold = 2131099697;
    public static final int Goldenrod = 2131099698;
    /**
     * Gray here, color_gray, grayEnd and the material_grey_ fields are all distinct identifiers;
     * to the compiler Gray and Grey are different words, and case matters as well.
     */
    public static final int Gray = 2131099699;
    public static final int Green = 2131099700;
    public static final int GreenYellow = 2131099701;
    public static final int Honeydew = 2131099702;
    public static final int HotPink = 2131099703;
    public static final int IndianRed = 2131099704;
    public static final int Indigo = 2131099705;
    public static final int Ivory = 2131099706;
    public static final int Khaki = 2131099707;
    public static final int Lavender = 2131099708;
    public static final int LavenderBlush = 2131099709;
    public static final int LawnGreen = 2131099710;
    public static final int LemonChiffon = 2131099711;
    public static final int LightBlue = 2131099712;
    public static final int LightCoral = 2131099713;
    public static final int LightCyan = 2131099714;
    public static final int LightGoldenrodYellow = 2131099715;
    public static final int LightGray = 2131099716;
    public static final int LightGreen = 2131099717;
    public static final int LightPink = 2131099718;
    public static final int LightSalmon = 2131099719;
    public static final int LightSeaGreen = 2131099720;
    public static final int LightSkyBlue = 2131099721;
    public static final int LightSlateGray = 2131099722;
    public static final int LightSteelBlue = 2131099723;
    /**
     * Placed between LightSteelBlue and LightYellow since, after the common prefix Light, the
     * letter T falls after S and before Y; its value 2131099724 is one above LightSteelBlue's
     * 2131099723.
     */
    public static final int LightTextColor = 2131099724;
    public static final int LightYellow = 2131099725;
    public static final int Lime = 2131099726;
    public static final int LimeGreen = 2131099727;
    public static final int Linen = 2131099728;
    public static final int Magenta = 2131099729;
    public static final int Maroon = 2131099730;
    public static final int MediumAquamarine = 2131099731;
    public static final int MediumBlue = 2131099732;
    public static final int MediumOrchid = 2131099733;
    public static final int MediumPurple = 2131099734;
    public static final int MediumSeaGreen = 2131099735;
    public static final int MediumSlateBlue = 2131099736;
    public static final int MediumSpringGreen = 2131099737;
    public static final int MediumTurquoise = 2131099738;
    public static final int MediumVioletRed = 2131099739;
    public static final int MidnightBlue = 2131099740;
    public static final int MintCream = 2131099741;
    public static final int MistyRose = 2131099742;
    public static final int Moccasin = 2131099743;
    public static final int NavajoWhite = 2131099744;
    public static final int Navy = 2131099745;
    public static final int OldLace = 2131099746;
    public static final int Olive = 2131099747;
    public static final int OliveDrab = 2131099748;
    public static final int Orange = 2131099749;
    public static final int OrangeRed = 2131099750;
    public static final int Orchid = 2131099751;
    public static final int PaleGoldenrod = 2131099752;
    public static final int PaleGreen = 2131099753;
    public static final int PaleTurquoise = 2131099754;
    public static final int PaleVioletRed = 2131099755;
    public static final int PapayaWhip = 2131099756;
    public static final int PeachPuff = 2131099757;
    public static final int Peru = 2131099758;
    public static final int Pink = 2131099759;
    public static final int Plum = 2131099760;
    public static final int PowderBlue = 2131099761;
    public static final int Purple = 2131099762;
    /**
     * Red is 2131099763, while red and color_red further down hold 2131100143 and 2131099935; the
     * three never coincide.
     */
    public static final int Red = 2131099763;
    /**
     * Follows Red and precedes RosyBrown: against Red the second letter o beats e, and against
     * RosyBrown the third letter m comes before s.
     */
    public static final int RomanFountain = 2131099764;
    public static final int RosyBrown = 2131099765;
    public static final int RoyalBlue = 2131099766;
    public static final int SaddleBrown = 2131099767;
    public static final int Salmon = 2131099768;
    public static final int SandyBrown = 2131099769;
    public static final int SeaGreen = 2131099770;
    public static final int Seashell = 2131099771;
    public static final int Sienna = 2131099772;
    public static final int Silver = 2131099773;
    public static final int SkyBlue = 2131099774;
    public static final int SlateBlue = 2131099775;
    public static final int SlateGray = 2131099776;
    public static final int Snow = 2131099777;
    public static final int SpringGreen = 2131099778;
    public static final int SteelBlue = 2131099779;
    public static final int Tan = 2131099780;
    public static final int Teal = 2131099781;
    public static final int Thistle = 2131099782;
    public static final int Tomato = 2131099783;
    public static final int Turquoise = 2131099784;
    public static final int Violet = 2131099785;
    /**
     * Falls between Violet and Wheat because, after W, the letter e sorts before h; its value is
     * Violet's 2131099785 plus one.
     */
    public static final int WetYellow = 2131099786;
    public static final int Wheat = 2131099787;
    /**
     * White (2131099788) and the lowercase white that ends the class (2131100206) are different
     * fields with different values.
     */
    public static final int White = 2131099788;
    public static final int WhiteSmoke = 2131099789;
    public static final int Yellow = 2131099790;
    /**
     * Last capitalized name and the end of the first run: 2131099791 − 2131099648 = 143, so the
     * run holds 144 fields, one per line from AliceBlue to here.
     */
    public static final int YellowGreen = 2131099791;
    /**
     * First lowercase name, valued YellowGreen + 1 = 2131099792. Lowercase names come after all
     * capitalized ones because ASCII puts A–Z at 65–90 and a–z at 97–122; the underscore, at 95,
     * sorts after every capital but before every lowercase letter, which settles several
     * placements below.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099792;
    public static final int abc_background_cache_hint_selector_material_light = 2131099793;
    public static final int abc_btn_colored_borderless_text_material = 2131099794;
    public static final int abc_btn_colored_text_material = 2131099795;
    public static final int abc_color_highlight_material = 2131099796;
    /**
     * A name that is a whole prefix of another sorts first, so this field precedes
     * abc_decor_view_status_guard_light and is one lower.
     */
    public static final int abc_decor_view_status_guard = 2131099797;
    public static final int abc_decor_view_status_guard_light = 2131099798;
    public static final int abc_hint_foreground_material_dark = 2131099799;
    public static final int abc_hint_foreground_material_light = 2131099800;
    /**
     * Because of disable_only, this field precedes abc_primary_text_material_dark two fields down,
     * since d sorts before m at the first character where the names differ.
     */
    public static final int abc_primary_text_disable_only_material_dark = 2131099801;
    public static final int abc_primary_text_disable_only_material_light = 2131099802;
    public static final int abc_primary_text_material_dark = 2131099803;
    public static final int abc_primary_text_material_light = 2131099804;
    /**
     * Same prefix rule: abc_search_url_text precedes its _normal, _pressed and _selected variants,
     * which then follow alphabetically among themselves.
     */
    public static final int abc_search_url_text = 2131099805;
    public static final int abc_search_url_text_normal = 2131099806;
    public static final int abc_search_url_text_pressed = 2131099807;
    public static final int abc_search_url_text_selected = 2131099808;
    public static final int abc_secondary_text_material_dark = 2131099809;
    public static final int abc_secondary_text_material_light = 2131099810;
    public static final int abc_tint_btn_checkable = 2131099811;
    public static final int abc_tint_default = 2131099812;
    public static final int abc_tint_edittext = 2131099813;
    public static final int abc_tint_seek_thumb = 2131099814;
    public static final int abc_tint_spinner = 2131099815;
    public static final int abc_tint_switch_track = 2131099816;
    /**
     * In each _dark/_light pair in this class, the _dark field comes first and holds the value one
     * lower, because d sorts before l; here that is 2131099817 and 2131099818.
     */
    public static final int accent_material_dark = 2131099817;
    public static final int accent_material_light = 2131099818;
    /**
     * The action_bar_ names come before actionbar_switch_activated_color because, after action,
     * the underscore (95) is lower than b (98).
     */
    public static final int action_bar_search_button_border_color = 2131099819;
    public static final int action_bar_search_button_color = 2131099820;
    public static final int action_bar_search_button_pressed_color = 2131099821;
    public static final int action_bar_search_button_text_color = 2131099822;
    public static final int actionbar_switch_activated_color = 2131099823;
    public static final int alternate_primary_accent_color = 2131099824;
    public static final int androidx_core_ripple_material_light = 2131099825;
    public static final int androidx_core_secondary_text_default_material_light = 2131099826;
    /**
     * By the same rule every appointment_ field precedes every appointmentbook_ field, so the two
     * spellings form separate blocks instead of interleaving by the words that follow.
     */
    public static final int appointment_book_bottom_sheet_pending_background_color = 2131099827;
    public static final int appointment_book_today_dot_color = 2131099828;
    public static final int appointment_card_button_color = 2131099829;
    public static final int appointment_card_header_color = 2131099830;
    public static final int appointment_month_view_header_background = 2131099831;
    public static final int appointmentbook_checkedinticket_border = 2131099832;
    public static final int appointmentbook_checkedinticket_color = 2131099833;
    public static final int appointmentbook_closedticket_border = 2131099834;
    public static final int appointmentbook_closedticket_color = 2131099835;
    public static final int appointmentbook_header_date_cell_color = 2131099836;
    public static final int appointmentbook_header_first_color = 2131099837;
    public static final int appointmentbook_header_name_cell_color = 2131099838;
    public static final int appointmentbook_header_name_color = 2131099839;
    public static final int appointmentbook_header_second_color = 2131099840;
    public static final int appointmentbook_inactive_employee_cell = 2131099841;
    public static final int appointmentbook_line_heavy_color = 2131099842;
    public static final int appointmentbook_line_soft_color = 2131099843;
    public static final int appointmentbook_month_view_different_month_text_color = 2131099844;
    public static final int appointmentbook_month_view_off_day_color = 2131099845;
    public static final int appointmentbook_no_schedule_entered_cell = 2131099846;
    public static final int appointmentbook_off_border = 2131099847;
    public static final int appointmentbook_off_color = 2131099848;
    public static final int appointmentbook_openticket_border = 2131099849;
    public static final int appointmentbook_openticket_color = 2131099850;
    /**
     * appointmentbook_pending_border precedes appointmentbook_pendingticket_color: both share
     * pending, then the underscore (95) wins over t (116).
     */
    public static final int appointmentbook_pending_border = 2131099851;
    public static final int appointmentbook_pendingticket_color = 2131099852;
    public static final int appointmentbook_pickup_border = 2131099853;
    public static final int appointmentbook_pickup_color = 2131099854;
    public static final int appointmentbook_pickup_text_color = 2131099855;
    public static final int appointmentbook_selected_cell_color = 2131099856;
    public static final int appointmentbook_sidebar_background = 2131099857;
    public static final int appointmentbook_sidebar_text = 2131099858;
    public static final int appointmentbook_timebar_color = 2131099859;
    public static final int appointmentbook_timebar_text_color = 2131099860;
    public static final int appointmentbook_timeblock_border = 2131099861;
    public static final int appointmentbook_timeblock_color = 2131099862;
    public static final int appointmentbook_timeline_glow_color = 2131099863;
    public static final int appointmentbook_timeline_main_color = 2131099864;
    public static final int avatar_text_color = 2131099865;
    public static final int background_floating_material_dark = 2131099866;
    public static final int background_floating_material_light = 2131099867;
    public static final int background_holo_light = 2131099868;
    public static final int background_material_dark = 2131099869;
    public static final int background_material_light = 2131099870;
    public static final int base_list_border = 2131099871;
    public static final int bg_handle_pressed = 2131099872;
    /**
     * Separate from Black: 2131099873 − 2131099655 = 218 values apart.
     */
    public static final int black = 2131099873;
    /**
     * Separate from Blue and color_blue: 2131099874 − 2131099657 = 217 values above Blue.
     */
    public static final int blue = 2131099874;
    public static final int bottom_nav_bar_selected_color = 2131099875;
    public static final int bottom_nav_bar_unselected_color = 2131099876;
    public static final int bright_foreground_disabled_material_dark = 2131099877;
    public static final int bright_foreground_disabled_material_light = 2131099878;
    public static final int bright_foreground_inverse_material_dark = 2131099879;
    public static final int bright_foreground_inverse_material_light = 2131099880;
    public static final int bright_foreground_material_dark = 2131099881;
    public static final int bright_foreground_material_light = 2131099882;
    public static final int button_bar_selected_color = 2131099883;
    public static final int button_bar_text_selected_color = 2131099884;
    public static final int button_bar_text_unselected_color = 2131099885;
    public static final int button_bar_unselected_color = 2131099886;
    public static final int button_material_dark = 2131099887;
    public static final int button_material_light = 2131099888;
    public static final int button_pressed_color = 2131099889;
    public static final int cardview_dark_background = 2131099890;
    public static final int cardview_light_background = 2131099891;
    public static final int cardview_shadow_end_color = 2131099892;
    public static final int cardview_shadow_start_color = 2131099893;
    public static final int checkbox_themeable_attribute_color = 2131099894;
    public static final int checkout_button_background = 2131099895;
    public static final int checkout_button_border = 2131099896;
    public static final int checkout_section_background = 2131099897;
    public static final int checkout_text_color = 2131099898;
    public static final int closed_ticket_header_color = 2131099899;
    /**
     * The colorBottomNavigation names precede color_accent and every other color_ name because,
     * after color, capital B (66) is below the underscore (95).
     */
    public static final int colorBottomNavigationAccent = 2131099900;
    public static final int colorBottomNavigationActiveColored = 2131099901;
    public static final int colorBottomNavigationDisable = 2131099902;
    public static final int colorBottomNavigationInactive = 2131099903;
    public static final int colorBottomNavigationInactiveColored = 2131099904;
    public static final int colorBottomNavigationNotification = 2131099905;
    public static final int colorBottomNavigationPrimary = 2131099906;
    public static final int colorBottomNavigationPrimaryDark = 2131099907;
    public static final int colorBottomNavigationSelectedBackground = 2131099908;
    public static final int color_accent = 2131099909;
    /**
     * Each _end field precedes its _start partner because e sorts before s, so in every pair of
     * this block the end field comes first and the start field is one higher: here 2131099910 and
     * 2131099911.
     */
    public static final int color_amex_end = 2131099910;
    public static final int color_amex_start = 2131099911;
    public static final int color_blue = 2131099912;
    public static final int color_blue_three = 2131099913;
    public static final int color_blue_two = 2131099914;
    public static final int color_diners_end = 2131099915;
    public static final int color_diners_start = 2131099916;
    public static final int color_discover_end = 2131099917;
    public static final int color_discover_start = 2131099918;
    public static final int color_divider = 2131099919;
    /**
     * color_gray is 2131099920, unrelated to Gray's 2131099699; its _dark, _light and _light_two
     * variants follow it because a whole prefix sorts first.
     */
    public static final int color_gray = 2131099920;
    public static final int color_gray_dark = 2131099921;
    public static final int color_gray_light = 2131099922;
    public static final int color_gray_light_two = 2131099923;
    public static final int color_green = 2131099924;
    public static final int color_initial_end = 2131099925;
    public static final int color_initial_start = 2131099926;
    public static final int color_jcb_end = 2131099927;
    public static final int color_jcb_start = 2131099928;
    public static final int color_maestro_end = 2131099929;
    public static final int color_maestro_start = 2131099930;
    public static final int color_mastercard_end = 2131099931;
    public static final int color_mastercard_start = 2131099932;
    /**
     * color_primary (2131099933) and the primary_ names further down, such as primary_accent_color
     * (2131100126), are separate fields.
     */
    public static final int color_primary = 2131099933;
    public static final int color_primary_dark = 2131099934;
    public static final int color_red = 2131099935;
    public static final int color_visa_end = 2131099936;
    public static final int color_visa_start = 2131099937;
    public static final int common_google_signin_btn_text_dark = 2131099938;
    public static final int common_google_signin_btn_text_dark_default = 2131099939;
    public static final int common_google_signin_btn_text_dark_disabled = 2131099940;
    public static final int common_google_signin_btn_text_dark_focused = 2131099941;
    public static final int common_google_signin_btn_text_dark_pressed = 2131099942;
    public static final int common_google_signin_btn_text_light = 2131099943;
    public static final int common_google_signin_btn_text_light_default = 2131099944;
    public static final int common_google_signin_btn_text_light_disabled = 2131099945;
    public static final int common_google_signin_btn_text_light_focused = 2131099946;
    public static final int common_google_signin_btn_text_light_pressed = 2131099947;
    public static final int common_google_signin_btn_tint = 2131099948;
    public static final int complementary_color = 2131099949;
    public static final int custom_alternate_button_border_color = 2131099950;
    public static final int custom_alternate_button_color = 2131099951;
    public static final int custom_alternate_button_text_color = 2131099952;
    /**
     * dark_purple_accent holds 2131099953 and the next field, darkblue, holds 2131099955, so
     * 2131099954 is held by no field in this class. Stepping from one field to the next by adding
     * one does not hold across this spot.
     */
    public static final int dark_purple_accent = 2131099953;
    /**
     * Follows dark_purple_accent because, after dark, the underscore (95) is below b (98); it
     * stays distinct from DarkBlue's 2131099669.
     */
    public static final int darkblue = 2131099955;
    /**
     * Distinct from DarkMagenta's 2131099676 though the names differ only in case.
     */
    public static final int darkmagenta = 2131099956;
    public static final int design_bottom_navigation_shadow_color = 2131099957;
    public static final int design_box_stroke_color = 2131099958;
    /**
     * The design_dark_default_ block sorts before design_default_ because a precedes e after
     * design_d. Both blocks hold 13 fields with matching suffixes, so each dark field is exactly
     * 13 below its partner: 2131099959 here against 2131099972 for
     * design_default_color_background.
     */
    public static final int design_dark_default_color_background = 2131099959;
    public static final int design_dark_default_color_error = 2131099960;
    public static final int design_dark_default_color_on_background = 2131099961;
    public static final int design_dark_default_color_on_error = 2131099962;
    public static final int design_dark_default_color_on_primary = 2131099963;
    public static final int design_dark_default_color_on_secondary = 2131099964;
    public static final int design_dark_default_color_on_surface = 2131099965;
    public static final int design_dark_default_color_primary = 2131099966;
    public static final int design_dark_default_color_primary_dark = 2131099967;
    public static final int design_dark_default_color_primary_variant = 2131099968;
    public static final int design_dark_default_color_secondary = 2131099969;
    public static final int design_dark_default_color_secondary_variant = 2131099970;
    public static final int design_dark_default_color_surface = 2131099971;
    public static final int design_default_color_background = 2131099972;
    public static final int design_default_color_error = 2131099973;
    public static final int design_default_color_on_background = 2131099974;
    public static final int design_default_color_on_error = 2131099975;
    public static final int design_default_color_on_primary = 2131099976;
    public static final int design_default_color_on_secondary = 2131099977;
    public static final int design_default_color_on_surface = 2131099978;
    public static final int design_default_color_primary = 2131099979;
    public static final int design_default_color_primary_dark = 2131099980;
    public static final int design_default_color_primary_variant = 2131099981;
    public static final int design_default_color_secondary = 2131099982;
    public static final int design_default_color_secondary_variant = 2131099983;
    public static final int design_default_color_surface = 2131099984;
    public static final int design_error = 2131099985;
    /**
     * Ordered end, mid, start by the letters e, m and s, not by any position the words suggest;
     * the four stroke fields below likewise run end before top.
     */
    public static final int design_fab_shadow_end_color = 2131099986;
    public static final int design_fab_shadow_mid_color = 2131099987;
    public static final int design_fab_shadow_start_color = 2131099988;
    public static final int design_fab_stroke_end_inner_color = 2131099989;
    public static final int design_fab_stroke_end_outer_color = 2131099990;
    public static final int design_fab_stroke_top_inner_color = 2131099991;
    public static final int design_fab_stroke_top_outer_color = 2131099992;
    public static final int design_icon_tint = 2131099993;
    public static final int design_snackbar_background_color = 2131099994;
    public static final int dim_foreground_disabled_material_dark = 2131099995;
    public static final int dim_foreground_disabled_material_light = 2131099996;
    public static final int dim_foreground_material_dark = 2131099997;
    public static final int dim_foreground_material_light = 2131099998;
    /**
     * divider_color (2131099999) and color_divider (2131099919) use the same words in a different
     * order, so they are separate fields 80 values apart.
     */
    public static final int divider_color = 2131099999;
    public static final int email_receipt_icon_color = 2131100000;
    public static final int employee_scheduling_custom_off_color = 2131100001;
    public static final int employee_scheduling_custom_working_color = 2131100002;
    public static final int employee_scheduling_default_off_color = 2131100003;
    public static final int employee_scheduling_default_working_color = 2131100004;
    public static final int error_color_material_dark = 2131100005;
    public static final int error_color_material_light = 2131100006;
    public static final int foreground_material_dark = 2131100007;
    public static final int foreground_material_light = 2131100008;
    /**
     * grayEnd precedes grayStart because capital E sorts before S, matching the end-before-start
     * order of the color_ pairs above.
     */
    public static final int grayEnd = 2131100009;
    public static final int grayStart = 2131100010;
    public static final int green_button = 2131100011;
    public static final int highlighted_text_material_dark = 2131100012;
    public static final int highlighted_text_material_light = 2131100013;
    public static final int ic_launcher_background = 2131100014;
    public static final int icon_tint = 2131100015;
    public static final int launch_hyperlink_text_color = 2131100016;
    /**
     * light is a whole prefix of the light_ names that follow, so it sorts ahead of them; it is
     * separate from every capitalized Light field.
     */
    public static final int light = 2131100017;
    public static final int light_button_background = 2131100018;
    public static final int light_hint_color = 2131100019;
    public static final int light_item_list_background = 2131100020;
    public static final int light_primary_accent_color = 2131100021;
    public static final int light_theme_background = 2131100022;
    public static final int main_sidebar_color = 2131100023;
    public static final int main_theme_color = 2131100024;
    public static final int main_theme_color_dark = 2131100025;
    public static final int material_blue_grey_800 = 2131100026;
    public static final int material_blue_grey_900 = 2131100027;
    public static final int material_blue_grey_950 = 2131100028;
    public static final int material_cursor_color = 2131100029;
    public static final int material_deep_teal_200 = 2131100030;
    public static final int material_deep_teal_500 = 2131100031;
    /**
     * Digits here are compared as text, not as numbers: material_grey_50 (2131100034) sorts after
     * material_grey_300 (2131100033) because 5 follows 3, and material_grey_850 lands between _800
     * and _900.
     */
    public static final int material_grey_100 = 2131100032;
    public static final int material_grey_300 = 2131100033;
    public static final int material_grey_50 = 2131100034;
    public static final int material_grey_600 = 2131100035;
    public static final int material_grey_800 = 2131100036;
    public static final int material_grey_850 = 2131100037;
    public static final int material_grey_900 = 2131100038;
    public static final int material_on_background_disabled = 2131100039;
    public static final int material_on_background_emphasis_high_type = 2131100040;
    public static final int material_on_background_emphasis_medium = 2131100041;
    public static final int material_on_primary_disabled = 2131100042;
    public static final int material_on_primary_emphasis_high_type = 2131100043;
    public static final int material_on_primary_emphasis_medium = 2131100044;
    public static final int material_on_surface_disabled = 2131100045;
    public static final int material_on_surface_emphasis_high_type = 2131100046;
    public static final int material_on_surface_emphasis_medium = 2131100047;
    public static final int material_on_surface_stroke = 2131100048;
    public static final int material_slider_active_tick_marks_color = 2131100049;
    public static final int material_slider_active_track_color = 2131100050;
    public static final int material_slider_halo_color = 2131100051;
    public static final int material_slider_inactive_tick_marks_color = 2131100052;
    public static final int material_slider_inactive_track_color = 2131100053;
    public static final int material_slider_thumb_color = 2131100054;
    public static final int material_timepicker_button_background = 2131100055;
    public static final int material_timepicker_button_stroke = 2131100056;
    public static final int material_timepicker_clock_text_color = 2131100057;
    public static final int material_timepicker_clockface = 2131100058;
    public static final int material_timepicker_modebutton_tint = 2131100059;
    /**
     * The mtrl_ block starts here and runs without a gap through
     * mtrl_textinput_hovered_box_stroke_color: 2131100110 − 2131100060 = 50, so it holds 51
     * fields.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131100060;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131100061;
    public static final int mtrl_bottom_nav_item_tint = 2131100062;
    public static final int mtrl_bottom_nav_ripple_color = 2131100063;
    public static final int mtrl_btn_bg_color_selector = 2131100064;
    public static final int mtrl_btn_ripple_color = 2131100065;
    public static final int mtrl_btn_stroke_color_selector = 2131100066;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100067;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100068;
    public static final int mtrl_btn_text_color_disabled = 2131100069;
    public static final int mtrl_btn_text_color_selector = 2131100070;
    public static final int mtrl_btn_transparent_bg_color = 2131100071;
    public static final int mtrl_calendar_item_stroke_color = 2131100072;
    public static final int mtrl_calendar_selected_range = 2131100073;
    public static final int mtrl_card_view_foreground = 2131100074;
    public static final int mtrl_card_view_ripple = 2131100075;
    public static final int mtrl_chip_background_color = 2131100076;
    public static final int mtrl_chip_close_icon_tint = 2131100077;
    public static final int mtrl_chip_surface_color = 2131100078;
    public static final int mtrl_chip_text_color = 2131100079;
    public static final int mtrl_choice_chip_background_color = 2131100080;
    public static final int mtrl_choice_chip_ripple_color = 2131100081;
    public static final int mtrl_choice_chip_text_color = 2131100082;
    public static final int mtrl_error = 2131100083;
    public static final int mtrl_fab_bg_color_selector = 2131100084;
    public static final int mtrl_fab_icon_text_color_selector = 2131100085;
    public static final int mtrl_fab_ripple_color = 2131100086;
    public static final int mtrl_filled_background_color = 2131100087;
    public static final int mtrl_filled_icon_tint = 2131100088;
    public static final int mtrl_filled_stroke_color = 2131100089;
    public static final int mtrl_indicator_text_color = 2131100090;
    public static final int mtrl_navigation_item_background_color = 2131100091;
    public static final int mtrl_navigation_item_icon_tint = 2131100092;
    public static final int mtrl_navigation_item_text_color = 2131100093;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100094;
    public static final int mtrl_on_surface_ripple_color = 2131100095;
    public static final int mtrl_outlined_icon_tint = 2131100096;
    public static final int mtrl_outlined_stroke_color = 2131100097;
    public static final int mtrl_popupmenu_overlay_color = 2131100098;
    public static final int mtrl_scrim_color = 2131100099;
    public static final int mtrl_tabs_colored_ripple_color = 2131100100;
    public static final int mtrl_tabs_icon_color_selector = 2131100101;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100102;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100103;
    public static final int mtrl_tabs_ripple_color = 2131100104;
    public static final int mtrl_text_btn_text_color_selector = 2131100105;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100106;
    public static final int mtrl_textinput_disabled_color = 2131100107;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100108;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100109;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100110;
    public static final int notification_action_color_filter = 2131100111;
    public static final int notification_icon_bg_color = 2131100112;
    public static final int notification_material_background_media_default_color = 2131100113;
    /**
     * penRoyalBlue (2131100114) is distinct from RoyalBlue (2131099766) and sorts after the
     * notification_ fields and before the pie_ fields because e precedes i.
     */
    public static final int penRoyalBlue = 2131100114;
    /**
     * With only single digits, text order and numeric order agree for these nine fields, so
     * pie_chart_color_n is 2131100114 + n; a two-digit suffix would sort by its first digit
     * instead.
     */
    public static final int pie_chart_color_1 = 2131100115;
    public static final int pie_chart_color_2 = 2131100116;
    public static final int pie_chart_color_3 = 2131100117;
    public static final int pie_chart_color_4 = 2131100118;
    public static final int pie_chart_color_5 = 2131100119;
    public static final int pie_chart_color_6 = 2131100120;
    public static final int pie_chart_color_7 = 2131100121;
    public static final int pie_chart_color_8 = 2131100122;
    /**
     * Checks the rule above: 2131100114 + 9 = 2131100123.
     */
    public static final int pie_chart_color_9 = 2131100123;
    public static final int plain_hint_text = 2131100124;
    public static final int plain_text = 2131100125;
    public static final int primary_accent_color = 2131100126;
    public static final int primary_button_text_color = 2131100127;
    public static final int primary_dark_accent_color = 2131100128;
    public static final int primary_dark_material_dark = 2131100129;
    public static final int primary_dark_material_light = 2131100130;
    public static final int primary_material_dark = 2131100131;
    public static final int primary_material_light = 2131100132;
    public static final int primary_shadow_border_color = 2131100133;
    public static final int primary_text_default_material_dark = 2131100134;
    public static final int primary_text_default_material_light = 2131100135;
    public static final int primary_text_disabled_material_dark = 2131100136;
    public static final int primary_text_disabled_material_light = 2131100137;
    public static final int progress_wheel_color = 2131100138;
    public static final int quick_login_background_color = 2131100139;
    public static final int quick_login_status_bar_color = 2131100140;
    public static final int quick_login_toolbar_color = 2131100141;
    /**
     * radiobutton_themeable_attribute_color and checkbox_themeable_attribute_color (2131099894)
     * share a suffix but sit far apart because order depends on the first word.
     */
    public static final int radiobutton_themeable_attribute_color = 2131100142;
    /**
     * The third red-named field, at 2131100143, distinct from Red and color_red.
     */
    public static final int red = 2131100143;
    /**
     * These four report_ fields run even, grand_total, odd, total by the letters e, g, o and t,
     * not by any row order their names suggest.
     */
    public static final int report_even_row_color = 2131100144;
    public static final int report_grand_total_row_color = 2131100145;
    public static final int report_odd_row_color = 2131100146;
    public static final int report_total_row_color = 2131100147;
    public static final int report_widget_header_background = 2131100148;
    public static final int ripple_material_dark = 2131100149;
    public static final int ripple_material_light = 2131100150;
    /**
     * The 19 fields sharing the prefix on this line run contiguously: 2131100169 − 2131100151 =
     * 18.
     */
    public static final int salesforce_brand_contrast = 2131100151;
    public static final int salesforce_brand_primary = 2131100152;
    public static final int salesforce_brand_primary_darker = 2131100153;
    public static final int salesforce_brand_primary_inverted = 2131100154;
    public static final int salesforce_brand_secondary = 2131100155;
    public static final int salesforce_brand_secondary_inverted = 2131100156;
    public static final int salesforce_contrast_inverted = 2131100157;
    public static final int salesforce_contrast_primary = 2131100158;
    public static final int salesforce_contrast_quaternary = 2131100159;
    public static final int salesforce_contrast_secondary = 2131100160;
    public static final int salesforce_contrast_tertiary = 2131100161;
    public static final int salesforce_feedback_primary = 2131100162;
    public static final int salesforce_feedback_secondary = 2131100163;
    public static final int salesforce_feedback_tertiary = 2131100164;
    public static final int salesforce_message_image_button_tint = 2131100165;
    public static final int salesforce_overlay = 2131100166;
    public static final int salesforce_title_color = 2131100167;
    public static final int salesforce_toolbar = 2131100168;
    public static final int salesforce_toolbar_inverted = 2131100169;
    public static final int secondary_accent_color = 2131100170;
    public static final int secondary_button_background_color = 2131100171;
    /**
     * secondary_button_border_color holds 2131100172 and secondary_button_pressed_color holds
     * 2131100174, so 2131100173 is the second value in the range held by no field here.
     */
    public static final int secondary_button_border_color = 2131100172;
    public static final int secondary_button_pressed_color = 2131100174;
    public static final int secondary_button_text_color = 2131100175;
    public static final int secondary_text_default_material_dark = 2131100176;
    public static final int secondary_text_default_material_light = 2131100177;
    public static final int secondary_text_disabled_material_dark = 2131100178;
    public static final int secondary_text_disabled_material_light = 2131100179;
    public static final int segment_button_selected_color = 2131100180;
    public static final int segment_button_selected_text_color = 2131100181;
    public static final int segment_button_unselected_color = 2131100182;
    public static final int segment_button_unselected_text_color = 2131100183;
    /**
     * The side_bar_ fields come before sidebar_color because, after side, the underscore sorts
     * below b; the two spellings do not share values.
     */
    public static final int side_bar_deselected = 2131100184;
    public static final int side_bar_selected_color = 2131100185;
    public static final int side_bar_unselected_color = 2131100186;
    public static final int sidebar_color = 2131100187;
    public static final int suggested_item_chip_background = 2131100188;
    /**
     * The switch_thumb_ pairs run disabled, plain, normal because after switch_thumb_ the letters
     * d, m and n decide the order.
     */
    public static final int switch_thumb_disabled_material_dark = 2131100189;
    public static final int switch_thumb_disabled_material_light = 2131100190;
    public static final int switch_thumb_material_dark = 2131100191;
    public static final int switch_thumb_material_light = 2131100192;
    public static final int switch_thumb_normal_material_dark = 2131100193;
    public static final int switch_thumb_normal_material_light = 2131100194;
    /**
     * tab is a whole prefix of tab_bar_deselcted_color and so sorts first, one value lower.
     */
    public static final int tab = 2131100195;
    public static final int tab_bar_deselcted_color = 2131100196;
    public static final int test_mtrl_calendar_day = 2131100197;
    public static final int test_mtrl_calendar_day_selected = 2131100198;
    /**
     * text_color precedes text_message_ and text_view_ because c sorts before m and v after the
     * shared text_.
     */
    public static final int text_color = 2131100199;
    public static final int text_message_client_background_color = 2131100200;
    public static final int text_message_employee_background_color = 2131100201;
    public static final int text_view_button_text_color = 2131100202;
    public static final int tooltip_background_dark = 2131100203;
    public static final int tooltip_background_light = 2131100204;
    public static final int warning_yellow = 2131100205;
    /**
     * Last and highest value: 2131100206 − 2131099648 = 558, a span of 559 numbers for 557 fields,
     * the difference being the two values held by no field. None of the values is zero or
     * negative.
     */
    public static final int white = 2131100206;
}
