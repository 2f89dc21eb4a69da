package app.resources;

import com.dsi.v2.R;

/**
 * Drawable resources. Each field names the resource aapt generates in R.drawable;
 * the numbers live in R, not here.
 */
public final class DrawableRes {
  public static final int avatar_001 = R.drawable.avatar_001;
  public static final int ic_heartbreak = R.drawable.ic_heartbreak;
  public static final int ic_stop = R.drawable.ic_stop;
}
