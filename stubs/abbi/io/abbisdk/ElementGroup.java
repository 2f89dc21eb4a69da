// Stand-in for the in-app guide SDK's element group (abbi.io.abbisdk.ElementGroup): the SDK can't
// be had here. A content element holding others ("children"), with its tag ("onboarding-list"...).
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ElementGroup extends ContentElement {
    private final List<ContentElement> children = new ArrayList<>();

    public ElementGroup(JSONObject json) {
        super(json);
        JSONArray list = json.optJSONArray("children");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject child = list.optJSONObject(i);
            if (child != null) {
                children.add(ContentElement.fromJson(child));
            }
        }
    }

    public List<ContentElement> getChildren() {
        return children;
    }

    @Nullable
    public String getTagName() {
        return json.optString("tag", null);
    }
}
