// Stand-in for the in-app guide SDK's campaign action (abbi.io.abbisdk.ActionItem): the SDK can't
// be had here. An action of a campaign, read from JSON: its name and the link it opens.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ActionItem {
    private final JSONObject json;

    public ActionItem(JSONObject json) {
        this.json = json;
    }

    public String getName() {
        return json.optString("name");
    }

    @Nullable
    public String getLink() {
        return json.optString("link", null);
    }
}
