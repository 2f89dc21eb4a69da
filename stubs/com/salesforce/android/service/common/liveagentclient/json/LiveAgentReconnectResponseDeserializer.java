// Stand-in for the live-agent SDK's reconnect reply reader
// (com.salesforce.android.service.common.liveagentclient.json): the SDK can't be had here. Reads
// {"messages":[{"type":"ReconnectSession","message":{"resetSequence":..,"affinityToken":..}}]}.
package com.salesforce.android.service.common.liveagentclient.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sdk.android.service.core.liveagent.response.ReconnectResponse;

import java.lang.reflect.Type;

public class LiveAgentReconnectResponseDeserializer implements JsonDeserializer<ReconnectResponse> {
    @Override
    public ReconnectResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject message = LiveAgentJson.firstMessageOfType(json, "ReconnectSession");
        if (message == null) {
            throw new JsonParseException("No ReconnectSession message in " + json);
        }
        boolean reset = message.has("resetSequence") && message.get("resetSequence").getAsBoolean();
        String token = message.has("affinityToken") && !message.get("affinityToken").isJsonNull()
                ? message.get("affinityToken").getAsString() : null;
        return new ReconnectResponse(reset, token);
    }
}
