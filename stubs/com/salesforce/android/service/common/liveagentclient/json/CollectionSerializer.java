// Stand-in for the live-agent SDK's collection serializer
// (com.salesforce.android.service.common.liveagentclient.json): the SDK can't be had here. Writes
// a collection as a JSON array of its elements; an empty collection is left out (null), as the
// chat server takes a missing list for an empty one.
package com.salesforce.android.service.common.liveagentclient.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Collection;

public class CollectionSerializer implements JsonSerializer<Collection<?>> {
    @Override
    public JsonElement serialize(Collection<?> src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null || src.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        JsonArray array = new JsonArray();
        for (Object item : src) {
            array.add(context.serialize(item));
        }
        return array;
    }
}
