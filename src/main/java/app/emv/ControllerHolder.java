package app.emv;

import android.content.Context;

/**
 * The parts of the controller constructed last (EmvSwipeController's constructor repoints them):
 * the controller, its transport and audio session, and the context it was given. Also keeps the
 * reader's auto-config settings.
 */
public class ControllerHolder {
    public static EmvSwipeController controller;
    public static KeySetA transport;
    public static AudioSession audioSession;
    public static Context context;
    /** The settings the last non-default auto-config returned; null until one has run. */
    public static String autoConfigSettings;

    public static void applyAutoConfig(String settings) {
        autoConfigSettings = settings;
    }
}
