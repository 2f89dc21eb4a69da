// Stand-in for the in-app guide SDK's captured attribute (abbi.io.abbisdk.CaptureAttribute): the
// SDK can't be had here. A user attribute the definition asks the SDK to capture: its name and the
// element it is read from.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class CaptureAttribute {
    private final String name;
    @Nullable
    private final JSONObject element;

    public CaptureAttribute(JSONObject json) {
        name = json.optString("name");
        element = json.optJSONObject("element");
    }

    public String getName() {
        return name;
    }

    @Nullable
    public JSONObject getElement() {
        return element;
    }
}
