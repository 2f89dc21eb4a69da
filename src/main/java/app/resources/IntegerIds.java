/*
 * Integer constants that identify integer resources such as field length limits, tab positions and
 * timings. Each constant is an identifier, not the setting itself, so a maximum length or duration
 * must be fetched from resources using it. Ids rise by one in listed order from 2131427328 through
 * 2131427443, 116 in all, so none repeat. As compile-time constants they are copied into each
 * class that reads them, and those classes need rebuilding if a value changes.
 */
package app.resources;

/**
 * Integer resource bindings
 */
public final class IntegerIds {
  /**
   * Holds the lowest id in the class, 2131427328.
   */
  public static final int abc_config_activityDefaultDur = 2131427328;
  public static final int abc_config_activityShortDur = 2131427329;
  /**
   * Tab position ids are not grouped but scattered by name, such as client_list_tab_index,
   * employee_tab_index and more_tab_index below.
   */
  public static final int admin_index = 2131427330;
  public static final int app_bar_elevation_anim_duration = 2131427331;
  public static final int appointment_book_segment_button_width = 2131427332;
  public static final int appointment_book_segment_padding = 2131427333;
  public static final int appointment_book_tab_index = 2131427334;
  public static final int bottom_sheet_slide_duration = 2131427335;
  public static final int cancel_button_image_alpha = 2131427336;
  /**
   * The client_*_length ids run from 2131427337 to 2131427348, with client_list_tab_index taking
   * 2131427344 in the middle.
   */
  public static final int client_addressline1_length = 2131427337;
  public static final int client_addressline2_length = 2131427338;
  public static final int client_city_length = 2131427339;
  public static final int client_comment_length = 2131427340;
  public static final int client_email_length = 2131427341;
  public static final int client_firstname_length = 2131427342;
  public static final int client_lastname_length = 2131427343;
  public static final int client_list_tab_index = 2131427344;
  public static final int client_note_length = 2131427345;
  public static final int client_phone_length = 2131427346;
  public static final int client_postalcode_length = 2131427347;
  public static final int client_state_length = 2131427348;
  /**
   * The eight company_* length ids are adjacent, from 2131427349 to 2131427356.
   */
  public static final int company_address1_length = 2131427349;
  public static final int company_address2_length = 2131427350;
  public static final int company_city_length = 2131427351;
  public static final int company_email_length = 2131427352;
  public static final int company_name_length = 2131427353;
  public static final int company_phone_length = 2131427354;
  public static final int company_postal_length = 2131427355;
  public static final int company_state_length = 2131427356;
  /**
   * Sits between the company and create_account entries and has no link to either.
   */
  public static final int config_tooltipAnimTime = 2131427357;
  public static final int create_account_numberofemployees_length = 2131427358;
  public static final int create_account_sign_up_code_length = 2131427359;
  public static final int design_snackbar_text_max_lines = 2131427360;
  public static final int design_tab_indicator_anim_duration_ms = 2131427361;
  /**
   * The price and quantity limits for ticket item editing have separate ids, 2131427362 and
   * 2131427363.
   */
  public static final int edit_ticketitem_price_length = 2131427362;
  public static final int edit_ticketitem_qty_length = 2131427363;
  public static final int edit_tip_amount_length = 2131427364;
  /**
   * The employee_* length ids run from 2131427365 to 2131427377, and employee_tab_index follows at
   * 2131427378.
   */
  public static final int employee_abname_length = 2131427365;
  public static final int employee_addressline1_length = 2131427366;
  public static final int employee_addressline2_length = 2131427367;
  public static final int employee_city_length = 2131427368;
  public static final int employee_comment_length = 2131427369;
  public static final int employee_email_length = 2131427370;
  public static final int employee_firstname_length = 2131427371;
  public static final int employee_fullname_length = 2131427372;
  public static final int employee_lastname_length = 2131427373;
  public static final int employee_phone_length = 2131427374;
  public static final int employee_postalcode_length = 2131427375;
  public static final int employee_schedule_length = 2131427376;
  public static final int employee_state_length = 2131427377;
  public static final int employee_tab_index = 2131427378;
  public static final int expense_amount_length = 2131427379;
  public static final int ga_dispatchPeriod = 2131427380;
  public static final int gift_card_balance_length = 2131427381;
  public static final int gift_card_comment_length = 2131427382;
  public static final int gift_card_id_length = 2131427383;
  /**
   * This is the id of a version integer, not the version number itself.
   */
  public static final int google_play_services_version = 2131427384;
  public static final int grooming_notes_dialog_line_count = 2131427385;
  /**
   * Pairs by name with show_password_duration, but the two are separate ids, 2131427386 and
   * 2131427438, far apart in the list.
   */
  public static final int hide_password_duration = 2131427386;
  public static final int large_text_height = 2131427387;
  public static final int login_emailaddress_length = 2131427388;
  public static final int login_password_length = 2131427389;
  public static final int max_button_width = 2131427390;
  public static final int messages_reports_tab_index = 2131427391;
  public static final int min_button_width = 2131427392;
  public static final int more_tab_index = 2131427393;
  /**
   * The ten mtrl_* ids are adjacent, from 2131427394 to 2131427403.
   */
  public static final int mtrl_badge_max_character_count = 2131427394;
  public static final int mtrl_btn_anim_delay_ms = 2131427395;
  public static final int mtrl_btn_anim_duration_ms = 2131427396;
  public static final int mtrl_calendar_header_orientation = 2131427397;
  public static final int mtrl_calendar_selection_text_lines = 2131427398;
  public static final int mtrl_calendar_year_selector_span = 2131427399;
  public static final int mtrl_card_anim_delay_ms = 2131427400;
  public static final int mtrl_card_anim_duration_ms = 2131427401;
  public static final int mtrl_chip_anim_duration = 2131427402;
  public static final int mtrl_tab_indicator_anim_duration_ms = 2131427403;
  public static final int online_requests_tab_index = 2131427404;
  public static final int package_description_length = 2131427405;
  public static final int package_price_length = 2131427406;
  /**
   * The five pet_* length ids run from 2131427407 to 2131427411.
   */
  public static final int pet_color_length = 2131427407;
  public static final int pet_length_length = 2131427408;
  public static final int pet_name_length = 2131427409;
  public static final int pet_texture_length = 2131427410;
  public static final int pet_weight_length = 2131427411;
  public static final int primary_button_height = 2131427412;
  /**
   * The eight product_* length ids run from 2131427413 to 2131427420.
   */
  public static final int product_category_length = 2131427413;
  public static final int product_description_length = 2131427414;
  public static final int product_id_length = 2131427415;
  public static final int product_make_length = 2131427416;
  public static final int product_retail_length = 2131427417;
  public static final int product_size_length = 2131427418;
  public static final int product_stockcount_length = 2131427419;
  public static final int product_wholesale_length = 2131427420;
  public static final int reports_tab_index = 2131427421;
  public static final int resource_description_length = 2131427422;
  public static final int retail_tab_index = 2131427423;
  /**
   * This and the next three entries share one prefix and take ids 2131427424 to 2131427427.
   */
  public static final int salesforce_live_agent_message_retry_timeout_ms = 2131427424;
  public static final int salesforce_loading_balls_animation_duration = 2131427425;
  public static final int salesforce_message_item_enter_duration_ms = 2131427426;
  public static final int salesforce_message_item_exit_duration_ms = 2131427427;
  public static final int salestax_name_length = 2131427428;
  public static final int salestax_tax_percentage_length = 2131427429;
  public static final int secondary_button_height = 2131427430;
  /**
   * The service_* length ids run from 2131427431 to 2131427436, with
   * service_list_requests_tab_index taking 2131427434 among them.
   */
  public static final int service_description_length = 2131427431;
  public static final int service_duration_length = 2131427432;
  public static final int service_id_length = 2131427433;
  public static final int service_list_requests_tab_index = 2131427434;
  public static final int service_prepaid_length = 2131427435;
  public static final int service_price_length = 2131427436;
  public static final int set_button_width = 2131427437;
  public static final int show_password_duration = 2131427438;
  public static final int status_bar_notification_info_maxnum = 2131427439;
  /**
   * The three ticket length ids are adjacent, from 2131427440 to 2131427442.
   */
  public static final int ticket_comment_length = 2131427440;
  public static final int ticket_service_description_length = 2131427441;
  public static final int ticket_tendercomment_length = 2131427442;
  /**
   * Holds the highest id in the class, 2131427443.
   */
  public static final int tour_screen_slide_weight = 2131427443;
}
