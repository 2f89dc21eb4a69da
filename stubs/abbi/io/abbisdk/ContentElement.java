// Stand-in for the in-app guide SDK's content element (abbi.io.abbisdk.ContentElement): the SDK
// can't be had here. One element of a campaign's content, read from JSON: id, key, type ("text",
// "img", "btn", a group...), image url, properties and rich text. An element with children is an
// ElementGroup.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ContentElement {
    protected final JSONObject json;

    public ContentElement(JSONObject json) {
        this.json = json;
    }

    public static ContentElement fromJson(JSONObject json) {
        return json.optJSONArray("children") != null ? new ElementGroup(json) : new ContentElement(json);
    }

    public String getId() {
        return json.optString("id");
    }

    public String getKey() {
        return json.optString("key");
    }

    public String getType() {
        return json.optString("type");
    }

    @Nullable
    public String getImageUrl() {
        return json.optString("url", null);
    }

    public JSONObject getProperties() {
        JSONObject properties = json.optJSONObject("properties");
        return properties != null ? properties : new JSONObject();
    }

    @Nullable
    public JSONObject getRichText() {
        return json.optJSONObject("rich_text");
    }
}
