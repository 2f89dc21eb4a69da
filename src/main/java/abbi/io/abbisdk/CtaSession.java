/*
 * Holds a config object, an event tracker created once per instance, and a SessionState that is
 * created lazily. getOrCreateSession builds the state on first use and then keeps returning it.
 * reset releases that state and drops it, so the next call builds a fresh one.
 */
package abbi.io.abbisdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CtaSession {
    public BackButtonGuard config;
    @Nullable
    public SessionState session;
    public EventTracker tracker;

    public CtaSession(BackButtonGuard config) {
        this.config = config;
        this.tracker = new EventTracker();
    }

    /**
     * Calling reset when no session exists does nothing. release runs before the reference is
     * cleared.
     */
    public void reset() {
        if (session != null) {
            session.release();
            session = null;
        }
    }

    public EventTracker getTracker() {
        return tracker;
    }

    public BackButtonGuard getConfig() {
        return config;
    }

    public @NonNull SessionState getOrCreateSession() {
        if (session == null)
            session = new SessionState();
        return session;
    }

    public boolean hasSession() {
        return session != null;
    }
}
