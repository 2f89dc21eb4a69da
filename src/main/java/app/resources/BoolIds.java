/*
 * Identifiers for boolean resources with consecutive values, so each flag's true or false value
 * must be read from resources. Nothing here keeps is_phone and is_tablet exclusive.
 */
package app.resources;

public final class BoolIds {
  public final static int abc_action_bar_embed_tabs = 2131034112;
  public final static int abc_config_actionMenuItemAllCaps = 2131034113;
  public final static int ga_autoActivityTracking = 2131034114;
  public final static int ga_reportUncaughtExceptions = 2131034115;
  public final static int is_large_tablet = 2131034116;
  public final static int is_pet = 2131034117;
  public final static int is_phone = 2131034118;
  public final static int is_tablet = 2131034119;
  public final static int mtrl_btn_textappearance_all_caps = 2131034120;
}
