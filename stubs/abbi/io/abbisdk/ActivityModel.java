// Stand-in for the in-app guide SDK's screen element model (abbi.io.abbisdk.ActivityModel): the SDK
// can't be had here. Names the activity and the described element (ElementDescription) to find
// there.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ActivityModel {
    @Nullable
    private final String activity;
    @Nullable
    private final ElementDescription description;

    public ActivityModel(JSONObject json) {
        activity = json.optString("activity", null);
        JSONObject desc = json.optJSONObject("description");
        description = desc != null ? new ElementDescription(desc) : null;
    }

    @Nullable
    public String getActivity() {
        return activity;
    }

    @Nullable
    public ElementDescription getDescription() {
        return description;
    }
}
