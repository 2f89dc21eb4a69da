// Stand-in for the live-agent SDK's server message (com.sdk.android.service.core.liveagent.response.message):
// the SDK can't be had here. One entry of the server's message list: its type ("ChatMessage",
// "AgentTyping", "ChatEnded"...) and its content as JSON.
package com.sdk.android.service.core.liveagent.response.message;

import com.google.gson.JsonElement;

public class Message {
    private final String type;
    private final JsonElement content;

    public Message(String type, JsonElement content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public JsonElement getContent() {
        return content;
    }
}
