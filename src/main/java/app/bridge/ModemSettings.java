package app.bridge;

/**
 * Switches of the audio modem that hold for every session.
 */
public class ModemSettings {
    /** Doubles the lead-in of every audio frame, for phones whose output settles slowly. */
    public static boolean longLead = false;
}
