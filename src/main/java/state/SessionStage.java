/*
 * Names the session lifecycle metrics, and only ConnectionEstablished sets a timeout, of 30000 ms.
 */
package state;

import com.sdk.android.service.core.util.metrics.TimeoutSpec;

/**
 * Metrics for our {@link SessionPhase} states.
 */
public enum SessionStage implements TimeoutSpec {
    Initiated,
    SessionInfoReceived,
    ConnectionEstablished(30000),
    Ending,
    Deleted;

    SessionStage(int timeoutMs) {
        this.mTimeoutMs = timeoutMs;
    }

    SessionStage() {
    }

    /**
     * Stages built with the no-argument constructor leave this at 0, so getTimeoutMs returns 0 for
     * them and never null.
     */
    public int mTimeoutMs;

    @Override
    public Integer getTimeoutMs() {
        return mTimeoutMs;
    }
}
