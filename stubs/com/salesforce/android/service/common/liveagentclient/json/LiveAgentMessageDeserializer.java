// Stand-in for the live-agent SDK's server message reader
// (com.salesforce.android.service.common.liveagentclient.json): the SDK can't be had here. Reads
// one {"type": ..., "message": {...}} entry of the server's message list; it refuses messages
// while the session it reads for has no settings yet (the server has not given a session).
package com.salesforce.android.service.common.liveagentclient.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sdk.android.service.core.liveagent.Session;
import com.sdk.android.service.core.liveagent.response.message.Message;

import java.lang.reflect.Type;

public class LiveAgentMessageDeserializer implements JsonDeserializer<Message> {
    private final Session session;

    public LiveAgentMessageDeserializer(Session session) {
        this.session = session;
    }

    @Override
    public Message deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (session != null && session.getConfig() == null) {
            throw new JsonParseException("A message arrived before the session was set up");
        }
        if (!json.isJsonObject()) {
            throw new JsonParseException("A message is a JSON object: " + json);
        }
        JsonObject object = json.getAsJsonObject();
        if (!object.has("type")) {
            throw new JsonParseException("A message has a type: " + json);
        }
        return new Message(object.get("type").getAsString(), object.get("message"));
    }
}
