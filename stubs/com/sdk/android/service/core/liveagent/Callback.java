// Stand-in for the live-agent SDK's session callback (com.sdk.android.service.core.liveagent):
// the SDK can't be had here. Told the session's settings, its phase changes and its errors.
package com.sdk.android.service.core.liveagent;

import state.SessionPhase;

public interface Callback {
    void setSession(Config config);

    void onMessageReceived(SessionPhase fromState, SessionPhase toState);

    void onError(Throwable exception);
}
