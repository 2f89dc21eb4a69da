/*
 * Builds a Gson that reads reconnect responses, string responses and messages through the live
 * agent deserializers, and can also route every Collection subtype through CollectionSerializer.
 * The caller's builder is changed in place and then used to create the Gson, so any settings
 * already on it carry over.
 */
package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sdk.android.service.core.liveagent.Session;
import com.sdk.android.service.core.liveagent.response.ReconnectResponse;
import com.sdk.android.service.core.liveagent.response.StringResponse;
import com.sdk.android.service.core.liveagent.response.message.Message;

import com.salesforce.android.service.common.liveagentclient.json.CollectionSerializer;
import com.salesforce.android.service.common.liveagentclient.json.LiveAgentMessageDeserializer;
import com.salesforce.android.service.common.liveagentclient.json.LiveAgentReconnectResponseDeserializer;
import com.salesforce.android.service.common.liveagentclient.json.LiveAgentStringResponseDeserializer;

import java.util.Collection;

public class GsonFactory {
    public static Gson buildGson(GsonBuilder builder,
                                             Session context,
                                             boolean includeCollectionSerializer) {
        if (includeCollectionSerializer) {
            builder.registerTypeHierarchyAdapter(Collection.class, new CollectionSerializer());
        }
        // registerTypeAdapter matches only this exact class, not its subclasses.
        builder.registerTypeAdapter(ReconnectResponse.class, new LiveAgentReconnectResponseDeserializer());
        builder.registerTypeAdapter(StringResponse.class, new LiveAgentStringResponseDeserializer());
        // The hierarchy adapter applies to Message and every subclass of it, and the session is
        // fixed into the deserializer when it is built.
        builder.registerTypeHierarchyAdapter(Message.class, new LiveAgentMessageDeserializer(context));
        return builder.create();
    }
}
