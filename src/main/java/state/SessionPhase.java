package state;

import com.sdk.android.service.core.util.metrics.MetricsProvider;

/**
 * Phases of the session lifecycle, each with the {@link SessionStage} metrics it covers.
 */
public enum SessionPhase implements MetricsProvider<SessionStage> {
    Initializing(SessionStage.Initiated),
    /**
     * A phase may cover several stages; Connecting covers two.
     */
    Connecting(SessionStage.ConnectionEstablished, SessionStage.SessionInfoReceived),
    LongPolling(SessionStage.Ending),
    Deleting(SessionStage.Deleted),
    /**
     * With no arguments, the varargs give an empty array, not null.
     */
    Ended();

    SessionPhase(SessionStage... metrics) {
        mMetrics = metrics;
    }

    @Override
    public SessionStage[] getMetrics() {
        // The stored array itself is returned, so every caller shares it.
        return mMetrics;
    }

    public final SessionStage[] mMetrics;
}
