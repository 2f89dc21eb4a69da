package app.resources;

import com.dsi.v2.R;

/**
 * View animation resources. Each field names the resource aapt generates in R.anim;
 * the numbers live in R, not here.
 */
public final class AnimIds {
  public static final int fade_in = R.anim.fade_in;
  public static final int fade_out = R.anim.fade_out;
  public static final int in_from_bottom = R.anim.in_from_bottom;
  public static final int in_right = R.anim.in_right;
  public static final int out_left = R.anim.out_left;
  public static final int out_to_bottom = R.anim.out_to_bottom;
}
