// Stand-in for the in-app guide SDK's content campaign or step (abbi.io.abbisdk.model
// ContentRequest): the SDK can't be had here. Read from JSON: its elements, link, url, style, the
// app element it points at ("model"), the answer indexes of a yes/no question and whether the user
// must interact with the element.
package abbi.io.abbisdk.model;

import androidx.annotation.Nullable;

import abbi.io.abbisdk.ContentElement;
import abbi.io.abbisdk.ContentModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContentRequest extends WMPromotionObject {
    @Nullable
    private final List<ContentElement> elements;
    @Nullable
    private final ContentModel model;
    @Nullable
    private final Map<String, Integer> answerIndexes;

    public ContentRequest(JSONObject json) {
        super(json);
        JSONArray list = json.optJSONArray("elements");
        if (list != null) {
            elements = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject element = list.optJSONObject(i);
                if (element != null) {
                    elements.add(ContentElement.fromJson(element));
                }
            }
        } else {
            elements = null;
        }
        JSONObject modelJson = json.optJSONObject("model");
        model = modelJson != null ? new ContentModel(modelJson) : null;
        JSONObject answers = json.optJSONObject("answer_indexes");
        if (answers != null) {
            answerIndexes = new HashMap<>();
            Iterator<String> keys = answers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                answerIndexes.put(key, answers.optInt(key));
            }
        } else {
            answerIndexes = null;
        }
    }

    @Nullable
    public List<ContentElement> getElements() {
        return elements;
    }

    @Nullable
    public String getLink() {
        return json.optString("link", null);
    }

    public int getType() {
        return json.optInt("type");
    }

    @Nullable
    public String getUrl() {
        return json.optString("url", null);
    }

    @Nullable
    public JSONObject getStyleJson() {
        return json.optJSONObject("style");
    }

    /** The app element the content points at, or null. */
    @Nullable
    public ContentModel getModel() {
        return model;
    }

    @Nullable
    public Map<String, Integer> getAnswerIndexes() {
        return answerIndexes;
    }

    /** Whether the user must act on the element (an interactive step). */
    public boolean K() {
        return json.optBoolean("interactive");
    }

    @Override
    public boolean isCurrentStepWT() {
        return false;
    }
}
