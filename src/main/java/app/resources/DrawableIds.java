package app.resources;

import com.dsi.v2.R;

/**
 * Drawable resources. Each field names the resource aapt generates in R.drawable;
 * the numbers live in R, not here.
 */
public final class DrawableIds {
  public static final int chat_button = R.drawable.chat_button;
  public static final int chat_button_pressed = R.drawable.chat_button_pressed;
  public static final int clickable_layout_white = R.drawable.clickable_layout_white;
  public static final int employee_schedule_custom_off = R.drawable.employee_schedule_custom_off;
  public static final int employee_schedule_custom_working = R.drawable.employee_schedule_custom_working;
  public static final int employee_schedule_default_off = R.drawable.employee_schedule_default_off;
  public static final int employee_schedule_default_working = R.drawable.employee_schedule_default_working;
  public static final int ic_access_denied = R.drawable.ic_access_denied;
  public static final int ic_action_bubble_check = R.drawable.ic_action_bubble_check;
  public static final int ic_action_bubble_check_light = R.drawable.ic_action_bubble_check_light;
  public static final int ic_add = R.drawable.ic_add;
  public static final int ic_email_sent = R.drawable.ic_email_sent;
  public static final int ic_empty_appointments = R.drawable.ic_empty_appointments;
  public static final int ic_empty_clients = R.drawable.ic_empty_clients;
  public static final int ic_empty_credit_card_devices = R.drawable.ic_empty_credit_card_devices;
  public static final int ic_empty_email = R.drawable.ic_empty_email;
  public static final int ic_empty_expenses = R.drawable.ic_empty_expenses;
  public static final int ic_empty_gift_cards = R.drawable.ic_empty_gift_cards;
  public static final int ic_empty_loyalty_ = R.drawable.ic_empty_loyalty_;
  public static final int ic_empty_memberships = R.drawable.ic_empty_memberships;
  public static final int ic_empty_no_connection = R.drawable.ic_empty_no_connection;
  public static final int ic_empty_notes = R.drawable.ic_empty_notes;
  public static final int ic_empty_packages = R.drawable.ic_empty_packages;
  public static final int ic_empty_payroll = R.drawable.ic_empty_payroll;
  public static final int ic_empty_pets = R.drawable.ic_empty_pets;
  public static final int ic_empty_photos = R.drawable.ic_empty_photos;
  public static final int ic_empty_products = R.drawable.ic_empty_products;
  public static final int ic_empty_reports = R.drawable.ic_empty_reports;
  public static final int ic_empty_resources = R.drawable.ic_empty_resources;
  public static final int ic_empty_search = R.drawable.ic_empty_search;
  public static final int ic_empty_services = R.drawable.ic_empty_services;
  public static final int ic_empty_steps = R.drawable.ic_empty_steps;
  public static final int ic_empty_tips = R.drawable.ic_empty_tips;
  public static final int ic_text_sent = R.drawable.ic_text_sent;
  public static final int kb_icon_favicon = R.drawable.kb_icon_favicon;
  public static final int kb_icon_hero = R.drawable.kb_icon_hero;
  public static final int pet_placeholder = R.drawable.pet_placeholder;
  public static final int rounded_textview_indicator = R.drawable.rounded_textview_indicator;
  public static final int selected_cell = R.drawable.selected_cell;
  public static final int timeblock_background = R.drawable.timeblock_background;
}
