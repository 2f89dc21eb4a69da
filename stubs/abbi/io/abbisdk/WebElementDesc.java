// Stand-in for the in-app guide SDK's web element description (abbi.io.abbisdk.WebElementDesc): the
// SDK can't be had here. An element inside a web view, kept as its JSON (tag, selector...); an
// "input" tag or an isInput flag makes it an input.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class WebElementDesc {
    private final JSONObject json;
    @Nullable
    private FeatureFlags.ElementListener listener;

    public WebElementDesc(String jsonText, @Nullable FeatureFlags.ElementListener listener) {
        JSONObject parsed = ImageFactory.toJson(jsonText);
        this.json = parsed != null ? parsed : new JSONObject();
        this.listener = listener;
    }

    public boolean isInput() {
        return json.optBoolean("isInput") || "input".equalsIgnoreCase(json.optString("tag"));
    }

    public JSONObject toJson() {
        return json;
    }

    public void setElementListener(@Nullable FeatureFlags.ElementListener listener) {
        this.listener = listener;
    }

    @Nullable
    public FeatureFlags.ElementListener getElementListener() {
        return listener;
    }
}
