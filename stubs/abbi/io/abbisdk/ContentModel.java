// Stand-in for the in-app guide SDK's element definition (abbi.io.abbisdk.ContentModel): the SDK
// can't be had here. An app element the campaigns can point at: its id, name and description.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class ContentModel extends ActivityModel {
    private final String id;
    private final String name;

    public ContentModel(JSONObject json) {
        super(json);
        id = json.optString("id");
        name = json.optString("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public ElementDescription getElementDescription() {
        return getDescription();
    }
}
