package app.resources;

import com.dsi.v2.R;

/**
 * Quantity string resources. Each field names the resource aapt generates in R.plurals;
 * the numbers live in R, not here.
 */
public final class PluralIds {
  public static final int chat_estimated_wait_time_minutes = R.plurals.chat_estimated_wait_time_minutes;
  public static final int chat_minimized_unread_message_count = R.plurals.chat_minimized_unread_message_count;
}
