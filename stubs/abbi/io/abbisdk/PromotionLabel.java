// Stand-in for the in-app guide SDK's campaign label (abbi.io.abbisdk.PromotionLabel): the SDK can't
// be had here. A label's name and its data.
package abbi.io.abbisdk;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class PromotionLabel {
    private final String name;
    @Nullable
    private final JSONObject data;

    public PromotionLabel(String name, @Nullable JSONObject data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public JSONObject getData() {
        return data;
    }
}
