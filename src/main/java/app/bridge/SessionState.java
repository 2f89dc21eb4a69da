package app.bridge;

/**
 * Whether an audio reading session is running on the link. CommSession sets it when it starts
 * listening on the audio jack; cancelOperation stops the link and resets it.
 */
public class SessionState {
    public static volatile boolean active = false;

    public static void reset() {
        active = false;
    }
}
