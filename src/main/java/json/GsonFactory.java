package json;

import c.k.b.f_2;
import c.k.b.g_2;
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
    public static f_2 buildGson(g_2 builder,
                                             Session context,
                                             boolean includeCollectionSerializer) {
        // CollectionSerializer is added only when the caller asks for it. The other three adapters
        // are always added.
        if (includeCollectionSerializer) {
            builder.e(Collection.class, new CollectionSerializer());
        }
        builder.d(ReconnectResponse.class, new LiveAgentReconnectResponseDeserializer());
        builder.d(StringResponse.class, new LiveAgentStringResponseDeserializer());
        // The message deserializer takes the session, unlike the two response deserializers.
        builder.e(Message.class, new LiveAgentMessageDeserializer(context));
        return builder.b();
    }
}
