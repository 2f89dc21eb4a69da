package app.resources;

import com.dsi.v2.R;

/**
 * Theme attributes. Each field names the resource aapt generates in R.attr;
 * the numbers live in R, not here.
 */
public final class AttrIds {
  public static final int salesforceFontStyle = R.attr.salesforceFontStyle;
  public static final int selectableItemBackground = R.attr.selectableItemBackground;
}
