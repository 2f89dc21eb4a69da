// Stand-in for the live-agent SDK's plain reply reader
// (com.salesforce.android.service.common.liveagentclient.json): the SDK can't be had here. A JSON
// string becomes its text; anything else its JSON text.
package com.salesforce.android.service.common.liveagentclient.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.sdk.android.service.core.liveagent.response.StringResponse;

import java.lang.reflect.Type;

public class LiveAgentStringResponseDeserializer implements JsonDeserializer<StringResponse> {
    @Override
    public StringResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            return new StringResponse(json.getAsString());
        }
        return new StringResponse(json.toString());
    }
}
