package app.resources;

/**
 * Resource identifiers for views, menu items and layout attributes.
 */
public final class ViewIds {
    /**
     * A field with a literal initializer is a compile-time constant, so javac copies its number
     * into every class that reads it. Changing a value here only takes effect after those classes
     * are recompiled as well.
     */
    public static final int ViewPetSensitiveLabel = 2131364207;
    public static final int ViewPetSensitiveText;
    public static final int ViewPetSensitiveView;
    /**
     * Pet fields come in Label, Text and View groups of three. Each Label literal is three past
     * the previous one (2131364207, 2131364210, 2131364213), so the literals advance by one per
     * declared field.
     */
    public static final int ViewPetSexLabel = 2131364210;
    public static final int ViewPetSexText;
    public static final int ViewPetSexView;
    public static final int ViewPetShyLabel = 2131364213;
    public static final int ViewPetShyText;
    public static final int ViewPetShyView;
    public static final int ViewPetTextureLabel = 2131364216;
    public static final int ViewPetTextureText;
    public static final int ViewPetTextureView;
    public static final int ViewPetTypeLabel = 2131364219;
    public static final int ViewPetTypeText;
    public static final int ViewPetTypeView;
    public static final int ViewPetVetLabel = 2131364222;
    public static final int ViewPetVetText;
    public static final int ViewPetVetView;
    public static final int ViewPetWeightLabel = 2131364225;
    public static final int ViewPetWeightText;
    public static final int ViewPetWeightView;
    public static final int ViewPhotoImageView;
    public static final int ViewPhotoWebView;
    public static final int VoidExpenseButton;
    /**
     * The literal rises by six from ViewPetWeightLabel (2131364225 to 2131364231), matching the
     * five fields declared between them plus this one.
     */
    public static final int WidgetEmptyStateMessage = 2131364231;
    public static final int WidgetEmptyStateTitle = 2131364232;
    /**
     * Seven fields run from here to YesNoCancelYesButton. The next literal, 2131364240, is eight
     * past WidgetEmptyStateTitle (2131364232), consistent with one step per field.
     */
    public static final int YearRecyclerView;
    public static final int YearText;
    public static final int YesButton;
    public static final int YesNoCancelCancelText;
    public static final int YesNoCancelMessageText;
    public static final int YesNoCancelNoButton;
    public static final int YesNoCancelYesButton;
    /**
     * Names are ordered by character code, so every name starting with an upper-case letter comes
     * before names starting with a lower-case letter, like the one on this line.
     */
    public static final int a = 2131364240;
    public static final int abbi_ABPromotionLoader_randomId = 2131364241;
    public static final int abbi_CaptureViewsMapperAndTouchListener_onTouch = 2131364242;
    public static final int abbi_CaptureViewsMapperAndTouchListener_onTouch_isOnDialog = 2131364243;
    public static final int abbi_ViewsMapperAndTouchListener_onTouch = 2131364244;
    public static final int abbi_WebView_wasLoadingFinished = 2131364245;
    public static final int abbi_walk_me_bubble_space_view = 2131364246;
    public static final int abbi_walk_me_bubble_view = 2131364247;
    public static final int abbi_walk_me_capture_plus_button = 2131364248;
    public static final int abbi_walk_me_secondary_bubble_view = 2131364249;
    public static final int abbi_walk_onBoarding_progressBar = 2131364250;
    public static final int abbi_walk_onBoarding_text = 2131364251;
    public static final int abbi_walk_power_mode_check_box_view = 2131364252;
    public static final int abbi_walk_power_mode_edit_background_layout = 2131364253;
    public static final int abbi_walk_power_mode_filter_toolbar_icon = 2131364254;
    public static final int abbi_walk_power_mode_image_view = 2131364255;
    public static final int abbi_walk_power_mode_layout = 2131364256;
    public static final int abbi_walk_power_mode_list_header_view = 2131364257;
    public static final int abbi_walk_power_mode_main_activity_layout = 2131364258;
    public static final int abbi_walk_power_mode_promotion_status_row_list = 2131364259;
    public static final int abbi_walk_power_mode_promotion_title_row_list = 2131364260;
    public static final int abbi_walk_power_mode_promotion_type_row_list = 2131364261;
    public static final int abbi_walk_power_mode_searchtoolbar = 2131364262;
    public static final int abbi_walk_power_mode_send_logs_button = 2131364263;
    public static final int abbi_walk_power_mode_show_button_view = 2131364264;
    public static final int abbi_walk_power_mode_simulate_toolbar_icon = 2131364265;
    public static final int abbi_walk_power_mode_square_layout = 2131364266;
    public static final int abbi_walk_power_mode_sync_button = 2131364267;
    public static final int abbi_walk_power_mode_toolbar = 2131364268;
    public static final int abbi_walk_power_mode_view_pager = 2131364269;
    public static final int about_button;
    public static final int accelerate = 2131364271;
    public static final int accessibility_action_clickable_span = 2131364272;
    /**
     * These suffixes sort as text, not as numbers: _10 through _19 come before _2, and _2
     * (2131364285) directly follows _19 (2131364284). The id for action n therefore cannot be
     * computed as _0 plus n. For example, 2131364273 + 2 = 2131364275, which is _10, not _2.
     */
    public static final int accessibility_custom_action_0 = 2131364273;
    public static final int accessibility_custom_action_1 = 2131364274;
    public static final int accessibility_custom_action_10 = 2131364275;
    public static final int accessibility_custom_action_11 = 2131364276;
    public static final int accessibility_custom_action_12 = 2131364277;
    public static final int accessibility_custom_action_13 = 2131364278;
    public static final int accessibility_custom_action_14 = 2131364279;
    public static final int accessibility_custom_action_15 = 2131364280;
    public static final int accessibility_custom_action_16 = 2131364281;
    public static final int accessibility_custom_action_17 = 2131364282;
    public static final int accessibility_custom_action_18 = 2131364283;
    public static final int accessibility_custom_action_19 = 2131364284;
    public static final int accessibility_custom_action_2 = 2131364285;
    public static final int accessibility_custom_action_20 = 2131364286;
    public static final int accessibility_custom_action_21 = 2131364287;
    public static final int accessibility_custom_action_22 = 2131364288;
    public static final int accessibility_custom_action_23 = 2131364289;
    public static final int accessibility_custom_action_24 = 2131364290;
    public static final int accessibility_custom_action_25 = 2131364291;
    public static final int accessibility_custom_action_26 = 2131364292;
    public static final int accessibility_custom_action_27 = 2131364293;
    public static final int accessibility_custom_action_28 = 2131364294;
    public static final int accessibility_custom_action_29 = 2131364295;
    public static final int accessibility_custom_action_3 = 2131364296;
    public static final int accessibility_custom_action_30 = 2131364297;
    public static final int accessibility_custom_action_31 = 2131364298;
    public static final int accessibility_custom_action_4 = 2131364299;
    public static final int accessibility_custom_action_5 = 2131364300;
    public static final int accessibility_custom_action_6 = 2131364301;
    public static final int accessibility_custom_action_7 = 2131364302;
    public static final int accessibility_custom_action_8 = 2131364303;
    public static final int accessibility_custom_action_9 = 2131364304;
    public static final int action0 = 2131364305;
    public static final int action_bar = 2131364306;
    public static final int action_bar_activity_content = 2131364307;
    public static final int action_bar_container = 2131364308;
    public static final int action_bar_root = 2131364309;
    public static final int action_bar_spinner = 2131364310;
    public static final int action_bar_subtitle = 2131364311;
    public static final int action_bar_title = 2131364312;
    public static final int action_container = 2131364313;
    public static final int action_context_bar = 2131364314;
    public static final int action_divider = 2131364315;
    public static final int action_image = 2131364316;
    public static final int action_menu_divider = 2131364317;
    public static final int action_menu_presenter = 2131364318;
    public static final int action_mode_bar = 2131364319;
    public static final int action_mode_bar_stub = 2131364320;
    public static final int action_mode_close_button = 2131364321;
    public static final int action_search = 2131364322;
    public static final int action_settings = 2131364323;
    public static final int action_status = 2131364324;
    public static final int action_text = 2131364325;
    public static final int actions = 2131364326;
    public static final int activity_chooser_view_content = 2131364327;
    public static final int activity_title;
    /**
     * The literal here is two past activity_title's neighbour action 2131364327. That accounts for
     * the one field between them, so the one-per-field step still holds.
     */
    public static final int add = 2131364329;
    public static final int add_ticket_client_container;
    public static final int add_ticket_ticket_items_container;
    public static final int address;
    /**
     * The literals jump from add (2131364329) to adjust_height (2131364333), which spans the three
     * fields declared between them.
     */
    public static final int adjust_height = 2131364333;
    public static final int adjust_width = 2131364334;
    public static final int agent_initial_avatar_textview = 2131364335;
    public static final int agent_joined_avatar_text = 2131364336;
    public static final int agent_joined_conference_message_container = 2131364337;
    public static final int agent_joined_conference_textview = 2131364338;
    public static final int agent_left_conference_textview = 2131364339;
    public static final int alertTitle = 2131364340;
    public static final int alignBounds = 2131364341;
    public static final int alignMargins = 2131364342;
    public static final int aligned = 2131364343;
    /**
     * The literals skip from aligned (2131364343) to here (2131364345). No field in this class
     * holds 2131364344, so an id with that value matches none of these constants.
     */
    public static final int always = 2131364345;
    public static final int amu_text = 2131364346;
    public static final int animateToEnd = 2131364347;
    public static final int animateToStart = 2131364348;
    public static final int appbar = 2131364349;
    public static final int appointment_book = 2131364350;
    public static final int appointment_photo_menu_take_new = 2131364351;
    public static final int appointment_photo_menu_upload = 2131364352;
    public static final int appointment_photo_menu_view = 2131364353;
    public static final int appointment_photo_menu_view_all = 2131364354;
    public static final int appointmentbook_menu_checkout;
    public static final int appointmentbook_menu_options;
    public static final int appointmentbook_menu_today;
    public static final int appointmentbook_month_menu_day = 2131364358;
    public static final int appointmentbook_month_menu_employee = 2131364359;
    public static final int appointmentbook_month_menu_list = 2131364360;
    public static final int appointmentbook_month_menu_refresh = 2131364361;
    public static final int appointmentbook_month_menu_today = 2131364362;
    public static final int asConfigured = 2131364363;
    public static final int async = 2131364364;
    public static final int auto = 2131364365;
    public static final int autoComplete = 2131364366;
    public static final int autoCompleteToEnd = 2131364367;
    public static final int autoCompleteToStart = 2131364368;
    public static final int b = 2131364369;
    public static final int barrier = 2131364370;
    public static final int baseline = 2131364371;
    /**
     * baseline is 2131364371 and this is 2131364373, so 2131364372 is held by no field here.
     */
    public static final int beginning = 2131364373;
    public static final int blocking = 2131364374;
    public static final int book = 2131364375;
    public static final int bottom = 2131364376;
    public static final int bottom_navigation;
    public static final int bottom_navigation_container = 2131364378;
    public static final int bottom_navigation_item_icon = 2131364379;
    public static final int bottom_navigation_item_title = 2131364380;
    public static final int bottom_navigation_notification = 2131364381;
    public static final int bottom_navigation_small_container = 2131364382;
    public static final int bottom_navigation_small_item_icon = 2131364383;
    public static final int bottom_navigation_small_item_title = 2131364384;
    public static final int bottom_sheet;
    public static final int bounce = 2131364386;
    public static final int button = 2131364387;
    public static final int button2 = 2131364388;
    public static final int buttonPanel = 2131364389;
    public static final int button_add_new_card = 2131364390;
    public static final int button_back = 2131364391;
    public static final int button_confirm_order = 2131364392;
    public static final int button_create_account = 2131364393;
    public static final int button_edit = 2131364394;
    public static final int button_group = 2131364395;
    public static final int button_save_account = 2131364396;
    public static final int button_scan = 2131364397;
    public static final int button_title = 2131364398;
    public static final int cancel_action = 2131364399;
    public static final int cancel_button = 2131364400;
    public static final int center = 2131364401;
    /**
     * center is 2131364401 and chain is 2131364404, so two numbers in between belong to no field
     * in this class.
     */
    public static final int chain = 2131364404;
    public static final int chat_banner_container = 2131364406;
    public static final int chat_bot_footer_menu_collapse_button = 2131364407;
    public static final int chat_bottom_sheet_menu = 2131364408;
    public static final int chat_button;
    public static final int chat_connection_banner = 2131364410;
    public static final int chat_end_session_cancel = 2131364411;
    public static final int chat_end_session_message = 2131364412;
    public static final int chat_end_session_positive = 2131364413;
    public static final int chat_end_session_title = 2131364414;
    public static final int chat_feed_agent_name = 2131364415;
    public static final int chat_feed_input_footer = 2131364416;
    public static final int chat_fullscreen_connecting = 2131364417;
    public static final int chat_fullscreen_disconnected = 2131364418;
    public static final int chat_fullscreen_error = 2131364419;
    public static final int chat_fullscreen_network_error = 2131364420;
    public static final int chat_fullscreen_queued = 2131364421;
    public static final int chat_fullscreen_queued_text_description = 2131364422;
    public static final int chat_fullscreen_queued_text_number = 2131364423;
    public static final int chat_fullscreen_queued_text_title = 2131364424;
    public static final int chat_image_source_icon = 2131364425;
    public static final int chat_image_source_label = 2131364426;
    public static final int chat_menu_button_holder = 2131364427;
    public static final int chat_menu_footer_space = 2131364428;
    public static final int chat_menu_header_text = 2131364429;
    public static final int chat_menu_item_container = 2131364430;
    public static final int chat_message_feed = 2131364431;
    public static final int chat_minimized_agent_avatar = 2131364432;
    public static final int chat_minimized_agent_message_indicator = 2131364433;
    public static final int chat_minimized_agent_name = 2131364434;
    public static final int chat_minimized_connecting_image = 2131364435;
    public static final int chat_minimized_connecting_text = 2131364436;
    public static final int chat_minimized_message_counter = 2131364437;
    public static final int chat_minimized_post_session_image = 2131364438;
    public static final int chat_minimized_post_session_text = 2131364439;
    public static final int chat_minimized_queued_counter_text = 2131364440;
    public static final int chat_minimized_queued_text = 2131364441;
    public static final int chat_privacy_warning = 2131364442;
    public static final int chat_privacy_warning_icon = 2131364443;
    public static final int chat_privacy_warning_text = 2131364444;
    public static final int chat_resume_error = 2131364445;
    public static final int chat_toolbar_minimize = 2131364446;
    public static final int chatbot_transfer_cancel_button = 2131364447;
    public static final int chatbot_transfer_no_agents_available_text = 2131364448;
    public static final int chatbot_transfer_waiting_indicator_container = 2131364449;
    public static final int check;
    public static final int checkbox = 2131364451;
    public static final int checked = 2131364452;
    public static final int checkout_ticket_client_container;
    public static final int checkout_ticket_menu_options;
    public static final int checkout_ticket_menu_reset;
    public static final int checkout_ticket_payment_container;
    public static final int checkout_ticket_ticket_items_container;
    public static final int chip = 2131364458;
    /**
     * chip1 to chip3 are consecutive and follow chip (2131364458). chip + n equals chipn only
     * while these four declarations stay adjacent and in this order.
     */
    public static final int chip1 = 2131364459;
    public static final int chip2 = 2131364460;
    public static final int chip3 = 2131364461;
    public static final int chip_group = 2131364462;
    public static final int chronometer = 2131364463;
    public static final int circle1;
    public static final int circle2;
    public static final int circle3;
    public static final int circle4;
    public static final int circle5;
    public static final int circle_center = 2131364469;
    public static final int circle_group = 2131364470;
    public static final int clear_menu_clear;
    public static final int clear_text = 2131364472;
    /**
     * clickRemove and click_remove differ only in spelling style, yet they hold different values
     * (2131364473 and 2131364474). Using one in place of the other targets a different id.
     */
    public static final int clickRemove = 2131364473;
    public static final int click_remove = 2131364474;
    public static final int client_history_menu_options;
    /**
     * The literals jump from click_remove (2131364474) to 2131364478 with only
     * client_history_menu_options declared between them, so two numbers in that range belong to no
     * field here.
     */
    public static final int clockwise = 2131364478;
    public static final int closed_ticket_client_container;
    public static final int closed_ticket_payment_container;
    public static final int closed_ticket_ticket_items_container;
    public static final int collapseActionView = 2131364482;
    public static final int column;
    public static final int column_reverse = 2131364484;
    public static final int com_mixpanel_android_button_exit_wrapper = 2131364485;
    public static final int com_mixpanel_android_image_close = 2131364486;
    public static final int com_mixpanel_android_notification_bottom_wrapper = 2131364487;
    public static final int com_mixpanel_android_notification_button = 2131364488;
    public static final int com_mixpanel_android_notification_gradient = 2131364489;
    public static final int com_mixpanel_android_notification_image = 2131364490;
    public static final int com_mixpanel_android_notification_second_button = 2131364491;
    public static final int com_mixpanel_android_notification_subtext = 2131364492;
    public static final int com_mixpanel_android_notification_title = 2131364493;
    public static final int common_minview_close = 2131364494;
    public static final int common_minview_content = 2131364495;
    public static final int configure_menu_configure;
    public static final int confirm_account_button = 2131364497;
    public static final int confirm_account_message1 = 2131364498;
    public static final int confirm_account_message2 = 2131364499;
    public static final int confirm_account_title = 2131364500;
    public static final int confirm_button = 2131364501;
    public static final int contact_container;
    public static final int container = 2131364503;
    public static final int content = 2131364504;
    public static final int contentPanel = 2131364505;
    public static final int contiguous = 2131364506;
    public static final int conversation_menu_add_client;
    public static final int conversation_menu_archive;
    public static final int conversation_menu_client;
    public static final int conversation_menu_unarchive;
    public static final int coordinator = 2131364511;
    public static final int cos = 2131364512;
    public static final int counterclockwise = 2131364513;
    public static final int custom = 2131364514;
    public static final int customPanel = 2131364515;
    public static final int cut = 2131364516;
    public static final int dark = 2131364517;
    public static final int dataBinding = 2131364518;
    public static final int dateListView;
    public static final int date_bar_divider = 2131364520;
    public static final int date_picker_actions = 2131364521;
    public static final int date_text;
    public static final int daterow = 2131364523;
    public static final int day_text;
    public static final int decelerate = 2131364525;
    public static final int decelerateAndComplete = 2131364526;
    public static final int decor_content_parent = 2131364527;
    public static final int default_activity_button = 2131364528;
    public static final int delete = 2131364529;
    public static final int deltaRelative = 2131364530;
    public static final int design_bottom_sheet = 2131364531;
    public static final int design_menu_item_action_area = 2131364532;
    public static final int design_menu_item_action_area_stub = 2131364533;
    public static final int design_menu_item_text = 2131364534;
    public static final int design_navigation_view = 2131364535;
    public static final int detail_fragment_container;
    public static final int dialog_button = 2131364537;
    /**
     * Two numbers between dialog_button (2131364537) and this literal (2131364540) belong to no
     * field in this class.
     */
    public static final int disableHome = 2131364540;
    /**
     * disjoint (2131364543) is three past disableHome (2131364540) with no field declared between
     * them, so two numbers there are unused by this class.
     */
    public static final int disjoint = 2131364543;
    public static final int dragDown = 2131364544;
    public static final int dragEnd = 2131364545;
    public static final int dragLeft = 2131364546;
    public static final int dragRight = 2131364547;
    public static final int dragStart = 2131364548;
    public static final int dragUp = 2131364549;
    public static final int drag_handle = 2131364550;
    public static final int drawer_layout;
    public static final int dropdown_menu = 2131364552;
    public static final int easeIn = 2131364553;
    public static final int easeInOut = 2131364554;
    public static final int easeOut = 2131364555;
    public static final int edit;
    public static final int edit_query = 2131364557;
    public static final int edit_text_card_number = 2131364558;
    public static final int edit_text_city = 2131364559;
    public static final int edit_text_email = 2131364560;
    public static final int edit_text_expiration_date = 2131364561;
    public static final int edit_text_name = 2131364562;
    public static final int edit_text_phone = 2131364563;
    public static final int edit_text_state = 2131364564;
    public static final int edit_text_street = 2131364565;
    public static final int edit_text_zip = 2131364566;
    public static final int edit_ticket_client_container;
    public static final int edit_ticket_ticket_items_container;
    public static final int elastic = 2131364569;
    public static final int employee_schedule_menu_employee;
    public static final int end = 2131364571;
    public static final int endToStart = 2131364572;
    public static final int end_padder = 2131364573;
    /**
     * Three numbers between end_padder (2131364573) and this literal (2131364577) belong to no
     * field in this class.
     */
    public static final int expand_activities_button = 2131364577;
    public static final int expandableListView1;
    public static final int expanded_menu = 2131364579;
    public static final int expense_list_menu_filter;
    public static final int expense_type_menu_expense;
    public static final int expense_type_menu_income;
    public static final int fab = 2131364583;
    public static final int fade = 2131364584;
    public static final int feedRecyclerView = 2131364585;
    public static final int fill = 2131364586;
    /**
     * From fill (2131364586) to filled (2131364589), and from filled to fixed (2131364591), the
     * literals step by more than one with no field between. Code must not assume neighbouring
     * names hold neighbouring values.
     */
    public static final int filled = 2131364589;
    public static final int fixed = 2131364591;
    public static final int flex_end = 2131364592;
    public static final int flex_start = 2131364593;
    public static final int flingRemove = 2131364594;
    public static final int flip = 2131364595;
    public static final int floating = 2131364596;
    public static final int force_change_password_button = 2131364597;
    public static final int force_change_password_form = 2131364598;
    public static final int force_change_password_message = 2131364599;
    public static final int force_change_password_title = 2131364600;
    public static final int force_change_password_view = 2131364601;
    public static final int forever = 2131364602;
    public static final int forgot_password_button = 2131364603;
    public static final int forgot_password_form = 2131364604;
    public static final int forgot_password_message = 2131364605;
    public static final int forgot_password_title = 2131364606;
    public static final int forgot_password_view = 2131364607;
    public static final int frag_container;
    public static final int fragment_container;
    public static final int fragment_container_view_tag = 2131364610;
    public static final int frame_layout_android_pay_buy_button = 2131364611;
    public static final int frame_layout_android_pay_confirmation_fragment = 2131364612;
    public static final int fullscreen_status_container = 2131364613;
    public static final int get_started_button = 2131364614;
    public static final int ghost_view = 2131364615;
    public static final int ghost_view_holder = 2131364616;
    public static final int gift_card_menu_filter = 2131364617;
    public static final int gift_card_menu_inactive;
    public static final int gift_card_menu_show_all;
    public static final int glide_custom_view_target_tag = 2131364620;
    public static final int gone = 2131364621;
    public static final int gradientDrawble = 2131364622;
    /**
     * The literals jump from gradientDrawble (2131364622) to 2131364625 and then to guideline
     * (2131364627). None of the skipped numbers is held by a field here.
     */
    public static final int group_divider = 2131364625;
    public static final int guideline = 2131364627;
    public static final int header;
    public static final int header_title = 2131364629;
    public static final int headerrecycler;
    public static final int help_button;
    /**
     * The literal here is four past header_title (2131364629), while only two fields are declared
     * between them, so one number in that range is unused by this class.
     */
    public static final int home = 2131364633;
    public static final int homeAsUp = 2131364634;
    public static final int honorRequest = 2131364635;
    public static final int horizontal = 2131364636;
    public static final int horizontal_scroll = 2131364637;
    public static final int hybrid = 2131364638;
    public static final int icon = 2131364639;
    public static final int icon_group = 2131364640;
    public static final int icon_only = 2131364641;
    public static final int ifRoom = 2131364642;
    public static final int ignore = 2131364643;
    public static final int ignoreRequest = 2131364644;
    public static final int image = 2131364645;
    public static final int imageView = 2131364646;
    public static final int image_view_arrow = 2131364647;
    public static final int image_view_card_type = 2131364648;
    public static final int image_view_card_type_accessory = 2131364649;
    public static final int image_view_left_arrow = 2131364650;
    public static final int image_view_valid_card_number = 2131364651;
    public static final int image_view_valid_expiration_date = 2131364652;
    public static final int info = 2131364653;
    public static final int initials_background = 2131364654;
    public static final int initials_text;
    public static final int invisible = 2131364656;
    public static final int inward = 2131364657;
    public static final int italic = 2131364658;
    public static final int item_click_support = 2131364659;
    public static final int item_touch_helper_previous_elevation = 2131364660;
    /**
     * jumpToEnd and jumpToStart are consecutive only because "End" sorts before "Start". Renaming
     * either one can move it elsewhere in this order.
     */
    public static final int jumpToEnd = 2131364661;
    public static final int jumpToStart = 2131364662;
    public static final int label = 2131364663;
    public static final int labelGroup = 2131364664;
    public static final int labeled = 2131364665;
    public static final int large = 2131364666;
    public static final int largeLabel = 2131364667;
    public static final int layout = 2131364668;
    public static final int left = 2131364669;
    public static final int leftToRight = 2131364670;
    public static final int light = 2131364671;
}
