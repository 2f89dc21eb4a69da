package app.resources;

import com.dsi.v2.R;

/**
 * Dimension resources. Each field names the resource aapt generates in R.dimen;
 * the numbers live in R, not here.
 */
public final class DimenIds {
  public static final int appointment_book_time_bar_width = R.dimen.appointment_book_time_bar_width;
  public static final int appointmentbook_month_view_minimum_appointment_height = R.dimen.appointmentbook_month_view_minimum_appointment_height;
  public static final int default_text_size = R.dimen.default_text_size;
  public static final int month_view_label_size = R.dimen.month_view_label_size;
  public static final int salesforce_fab_default_icon_size = R.dimen.salesforce_fab_default_icon_size;
  public static final int salesforce_fab_elevation = R.dimen.salesforce_fab_elevation;
  public static final int salesforce_message_bubble_corner_radius = R.dimen.salesforce_message_bubble_corner_radius;
  public static final int select_color_code_item_spacing = R.dimen.select_color_code_item_spacing;
  public static final int sidebar_width = R.dimen.sidebar_width;
  public static final int toolbar_height = R.dimen.toolbar_height;
}
