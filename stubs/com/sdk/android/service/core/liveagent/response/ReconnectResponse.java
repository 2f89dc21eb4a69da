// Stand-in for the live-agent SDK's reconnect reply (com.sdk.android.service.core.liveagent.response):
// the SDK can't be had here. Whether the message sequence restarts and the new affinity token.
package com.sdk.android.service.core.liveagent.response;

public class ReconnectResponse {
    private final boolean resetSequence;
    private final String affinityToken;

    public ReconnectResponse(boolean resetSequence, String affinityToken) {
        this.resetSequence = resetSequence;
        this.affinityToken = affinityToken;
    }

    public boolean isResetSequence() {
        return resetSequence;
    }

    public String getAffinityToken() {
        return affinityToken;
    }
}
