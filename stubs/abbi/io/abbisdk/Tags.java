// Stand-in for the in-app guide SDK's definition context (abbi.io.abbisdk.Tags): the SDK can't be
// had here. Reads the "__ctx__" object of the app definition: its id, name and values.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class Tags {
    private final String contextId;
    private final String name;
    @Nullable
    private final JSONObject values;

    public Tags(JSONObject ctx) {
        contextId = ctx.optString("id");
        name = ctx.optString("name");
        values = ctx.optJSONObject("values");
    }

    public String getContextId() {
        return contextId;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public JSONObject getValues() {
        return values;
    }
}
