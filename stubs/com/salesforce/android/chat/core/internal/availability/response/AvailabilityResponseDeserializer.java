// Stand-in for the chat SDK's availability reply reader
// (com.salesforce.android.chat.core.internal.availability.response): the SDK can't be had here.
// Reads {"messages":[{"type":"Availability","message":{"results":[{"isAvailable":..}]}}]}; a
// "SwitchServer" message names the pod the chat must go to instead (its newUrl host).
package com.salesforce.android.chat.core.internal.availability.response;

import android.net.Uri;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.salesforce.android.service.common.liveagentclient.json.LiveAgentJson;

import java.lang.reflect.Type;

import chat.api.AvailabilityState;
import chat.availability.model.AvailabilityResponse;

public class AvailabilityResponseDeserializer implements JsonDeserializer<AvailabilityResponse> {
    private final String pod;

    public AvailabilityResponseDeserializer(String pod) {
        this.pod = pod;
    }

    @Override
    public AvailabilityResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        String answeringPod = pod;
        JsonObject switchServer = LiveAgentJson.firstMessageOfType(json, "SwitchServer");
        if (switchServer != null && switchServer.has("newUrl")) {
            String host = Uri.parse(switchServer.get("newUrl").getAsString()).getHost();
            if (host != null) {
                answeringPod = host;
            }
        }
        JsonObject availability = LiveAgentJson.firstMessageOfType(json, "Availability");
        AvailabilityState.Status status = AvailabilityState.Status.Unknown;
        Integer retryAfter = null;
        if (availability != null) {
            JsonElement results = availability.get("results");
            if (results != null && results.isJsonArray()) {
                JsonArray list = results.getAsJsonArray();
                boolean any = false;
                for (JsonElement r : list) {
                    JsonObject result = r.getAsJsonObject();
                    if (result.has("isAvailable") && result.get("isAvailable").getAsBoolean()) {
                        any = true;
                    }
                }
                status = any ? AvailabilityState.Status.AgentsAvailable : AvailabilityState.Status.NoAgentsAvailable;
            }
            if (availability.has("retryAfter")) {
                retryAfter = availability.get("retryAfter").getAsInt();
            }
        }
        return new AvailabilityResponse(status, answeringPod, retryAfter);
    }
}
