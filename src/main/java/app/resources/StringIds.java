/*
 * Identifiers for string resources with consecutive values from 2132082688 to 2132082696. The five
 * standalone_badge entries are separate ids, and each one holds an identifier rather than text.
 */
package app.resources;

public final class StringIds {
  public static final int about_uk = 2132082688;
  public static final int filepaths = 2132082689;
  public static final int global_tracker = 2132082690;
  public static final int provider_paths = 2132082691;
  public static final int standalone_badge = 2132082692;
  public static final int standalone_badge_gravity_bottom_end = 2132082693;
  public static final int standalone_badge_gravity_bottom_start = 2132082694;
  public static final int standalone_badge_gravity_top_start = 2132082695;
  public static final int standalone_badge_offset = 2132082696;
}
