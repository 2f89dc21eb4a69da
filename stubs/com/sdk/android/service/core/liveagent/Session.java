// Stand-in for the live-agent SDK's session (com.sdk.android.service.core.liveagent.Session): the
// SDK can't be had here. Holds the current settings of a chat session (null before the server
// has given them) so messages can be read in its context.
package com.sdk.android.service.core.liveagent;

public class Session {
    private volatile Config config;

    public Session() {
    }

    public Session(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }
}
