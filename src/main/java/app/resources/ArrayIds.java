/*
 * Integer constants that identify array resources, one per array. The numbers are identifiers, not
 * array contents, which must be loaded through the platform's resources using them. Values rise by
 * one in listed order, from 2130903040 to 2130903082, so no two repeat. As compile-time constants
 * they are copied into each class that reads them, which must be rebuilt if a value changes.
 */
package app.resources;

/**
 * Array resource bindings
 */
public final class ArrayIds {
  /**
   * The Pet variant on the next line is a separate array with the next id, 2130903041.
   */
  public static final int SelectTicketItemsOnLongClickItems = 2130903040;
  public static final int SelectTicketItemsOnLongClickItemsPet = 2130903041;
  public static final int addeditpet_breeding_spinner_entries = 2130903042;
  public static final int addeditpet_difficulty_spinner_entries = 2130903043;
  public static final int addeditpet_gender_spinner_entries = 2130903044;
  public static final int appointment_book_column_widths = 2130903045;
  public static final int appointment_book_number_of_days = 2130903046;
  public static final int appointment_client_menu = 2130903047;
  /**
   * A separate array from appointment_client_menu above, so callers must pick the matching
   * constant themselves.
   */
  public static final int appointment_client_menu_no_prepaids = 2130903048;
  public static final int appointment_reminder_days = 2130903049;
  public static final int appointment_select_client_menu = 2130903050;
  public static final int cancel_appointment_options = 2130903051;
  public static final int client_history_ticket_options = 2130903052;
  /**
   * This and the next two ids, 2130903053 to 2130903055, are three distinct arrays despite the
   * shared prefix.
   */
  public static final int com_google_android_gms_fonts_certs = 2130903053;
  public static final int com_google_android_gms_fonts_certs_dev = 2130903054;
  public static final int com_google_android_gms_fonts_certs_prod = 2130903055;
  /**
   * Same name as MenuIds.context_menu but a different value, 2130903056 against 2131623947, so the
   * class prefix decides which resource is meant.
   */
  public static final int context_menu = 2130903056;
  public static final int create_account_phrases = 2130903057;
  public static final int edit_ticketitem_discount_types = 2130903058;
  public static final int edit_ticketitem_product_transaction_types = 2130903059;
  public static final int edit_ticketitem_service_transaction_types = 2130903060;
  public static final int employee_business_size_options = 2130903061;
  public static final int endTimeList = 2130903062;
  public static final int loyalty_points_rewards_type_array = 2130903063;
  public static final int membership_billing_type = 2130903064;
  public static final int months_array = 2130903065;
  public static final int months_array_with_hint = 2130903066;
  public static final int new_user_number_employees = 2130903067;
  public static final int off_reasons_array = 2130903068;
  public static final int online_request_client_menu = 2130903069;
  public static final int online_request_list_menu = 2130903070;
  public static final int online_request_notification_types = 2130903071;
  public static final int preloaded_fonts = 2130903072;
  public static final int recurring_appointment_frequencies = 2130903073;
  public static final int startTimeList = 2130903074;
  public static final int theme_spinner = 2130903075;
  public static final int ticket_item_type_context_menu = 2130903076;
  public static final int ticket_request_type_context_menu = 2130903077;
  public static final int ticket_type_context_menu = 2130903078;
  /**
   * timeList and timeListValues are two separate ids, and nothing here keeps their arrays the same
   * length.
   */
  public static final int timeList = 2130903079;
  public static final int timeListValues = 2130903080;
  public static final int tip_type_context_menu = 2130903081;
  /**
   * The highest id in the class.
   */
  public static final int tip_withholding_type_context_menu = 2130903082;
}
