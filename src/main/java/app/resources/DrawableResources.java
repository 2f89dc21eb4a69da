package app.resources;

import com.dsi.v2.R;

/**
 * Drawable resources. Each field names the resource aapt generates in R.drawable;
 * the numbers live in R, not here.
 */
public final class DrawableResources {
  public static final int ic_barcode = R.drawable.ic_barcode;
  public static final int ic_clear = R.drawable.ic_clear;
  public static final int ic_onlinebooking = R.drawable.ic_onlinebooking;
  public static final int timeblock_background = R.drawable.timeblock_background;
}
