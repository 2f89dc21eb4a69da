// Stand-in for the in-app guide SDK's element animation (abbi.io.abbisdk.AnimationConfig): the SDK
// can't be had here. Its type and duration in milliseconds, from the style JSON.
package abbi.io.abbisdk;

import org.json.JSONObject;

public class AnimationConfig {
    private final String type;
    private final long duration;

    public AnimationConfig(JSONObject json) {
        type = json.optString("type");
        duration = json.optLong("duration", 300);
    }

    public String getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }
}
