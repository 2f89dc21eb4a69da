// Part of the stand-in for the live-agent SDK's JSON readers
// (com.salesforce.android.service.common.liveagentclient.json): the SDK can't be had here.
// Finds a message of a type in the server's {"messages":[...]} envelope.
package com.salesforce.android.service.common.liveagentclient.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class LiveAgentJson {
    private LiveAgentJson() {
    }

    /** The "message" object of the first message of the type, or null. */
    public static JsonObject firstMessageOfType(JsonElement envelope, String type) {
        if (envelope == null || !envelope.isJsonObject()) {
            return null;
        }
        JsonElement messages = envelope.getAsJsonObject().get("messages");
        if (messages == null || !messages.isJsonArray()) {
            return null;
        }
        JsonArray list = messages.getAsJsonArray();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject m = e.getAsJsonObject();
            if (m.has("type") && type.equals(m.get("type").getAsString())) {
                JsonElement content = m.get("message");
                return content != null && content.isJsonObject() ? content.getAsJsonObject() : new JsonObject();
            }
        }
        return null;
    }
}
