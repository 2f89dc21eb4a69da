// Stand-in for the in-app guide SDK's walkthrough step (abbi.io.abbisdk.model.StepObject): the SDK
// can't be had here. A step read from JSON: its id, the ids of the next and previous steps, its
// branches, the condition for showing it (hint, screen), the selector of the element it needs, its
// hint text, and whether it applies anywhere or on one screen only.
package abbi.io.abbisdk.model;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

public class StepObject extends ContentRequest {
    @Nullable
    private final Condition condition;

    public StepObject(JSONObject json) {
        super(json);
        JSONObject conditionJson = json.optJSONObject("condition");
        condition = conditionJson != null ? new Condition(conditionJson) : null;
    }

    public int getId() {
        return json.optInt("id");
    }

    @Nullable
    public Integer getNextStepId() {
        return json.has("next_step_id") ? json.optInt("next_step_id") : null;
    }

    @Nullable
    public Integer getPreviousStepId() {
        return json.has("previous_step_id") ? json.optInt("previous_step_id") : null;
    }

    @Nullable
    public JSONArray getBranches() {
        return json.optJSONArray("branches");
    }

    @Nullable
    public Condition getCondition() {
        return condition;
    }

    @Nullable
    public String getSelector() {
        return json.optString("selector", null);
    }

    @Nullable
    public String getHintText() {
        return json.optString("hint", null);
    }

    public boolean isAlwaysRelevant() {
        return json.optBoolean("always_relevant");
    }

    public boolean isScreenSpecific() {
        return json.optBoolean("screen_specific");
    }

    /** When a step shows: with a hint, on a screen. */
    public static class Condition {
        @Nullable
        private final Hint hint;
        @Nullable
        private final Screen screen;

        Condition(JSONObject json) {
            JSONObject hintJson = json.optJSONObject("hint");
            hint = hintJson != null ? new Hint(hintJson.optBoolean("enabled")) : null;
            JSONObject screenJson = json.optJSONObject("screen");
            screen = screenJson != null ? new Screen(screenJson.optInt("id")) : null;
        }

        @Nullable
        public Hint getHint() {
            return hint;
        }

        @Nullable
        public Screen getScreen() {
            return screen;
        }
    }

    public static class Hint {
        private final boolean enabled;

        Hint(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class Screen {
        private final int screenId;

        Screen(int screenId) {
            this.screenId = screenId;
        }

        public int getScreenId() {
            return screenId;
        }
    }
}
