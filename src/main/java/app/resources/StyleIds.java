package app.resources;

import com.dsi.v2.R;

/**
 * Style and theme resources. Each field names the resource aapt generates in R.style;
 * the numbers live in R, not here.
 */
public final class StyleIds {
  public static final int DatePickerDialog = R.style.DatePickerDialog;
  public static final int DsiProgressDialog = R.style.DsiProgressDialog;
  public static final int PrimaryLightTheme = R.style.PrimaryLightTheme;
  public static final int ServiceChatButton = R.style.ServiceChatButton;
  public static final int ServiceChatFooterMenuItem = R.style.ServiceChatFooterMenuItem;
  public static final int ServiceChatMenuItem = R.style.ServiceChatMenuItem;
  public static final int ServiceChatMenuItem_Bottom = R.style.ServiceChatMenuItem_Bottom;
  public static final int ServiceChatMenuItem_Solo = R.style.ServiceChatMenuItem_Solo;
  public static final int ServiceChatMenuItem_Top = R.style.ServiceChatMenuItem_Top;
  public static final int TextAppearance = R.style.TextAppearance;
  public static final int TimePickerDialog = R.style.TimePickerDialog;
  public static final int popup_menu = R.style.popup_menu;
}
