// Stand-in for the live-agent SDK's session settings (com.sdk.android.service.core.liveagent):
// the SDK can't be had here. The ids the chat server gave a session; every request carries the
// session key and affinity token in its headers.
package com.sdk.android.service.core.liveagent;

public class Config {
    private final String sessionId;
    private final String sessionKey;
    private final String affinityToken;
    private final long clientPollTimeoutSeconds;

    public Config(String sessionId, String sessionKey, String affinityToken, long clientPollTimeoutSeconds) {
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;
        this.affinityToken = affinityToken;
        this.clientPollTimeoutSeconds = clientPollTimeoutSeconds;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public String getAffinityToken() {
        return affinityToken;
    }

    public long getClientPollTimeoutSeconds() {
        return clientPollTimeoutSeconds;
    }
}
