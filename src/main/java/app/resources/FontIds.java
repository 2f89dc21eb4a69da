/*
 * Identifiers for font resources. The values run consecutively from 2131296256 to 2131296268, 13
 * in all, and each one names a font resource rather than holding font data.
 */
package app.resources;

/**
 * Font resource bindings
 */
public final class FontIds {
  /**
   * The six dm_sans weights and styles take adjacent ids, 2131296256 to 2131296261, each a
   * separate font resource.
   */
  public static final int dm_sans_bold = 2131296256;
  public static final int dm_sans_bold_italic = 2131296257;
  public static final int dm_sans_italic = 2131296258;
  public static final int dm_sans_medium = 2131296259;
  public static final int dm_sans_medium_italic = 2131296260;
  public static final int dm_sans_regular = 2131296261;
  /**
   * dosis and dosis_bold are two separate ids, so code that wants the bold face must pass
   * dosis_bold explicitly.
   */
  public static final int dosis = 2131296262;
  public static final int dosis_bold = 2131296263;
  public static final int montserrat = 2131296264;
  public static final int ovo = 2131296265;
  public static final int oxygen = 2131296266;
  public static final int raleway = 2131296267;
  public static final int squada_one = 2131296268;
}
